/*
 * Holds a parsed JSON reply whose data object carries a list of banners and a list of news
 * entries, with all fields as strings except bk_pic, which is an Object so any JSON shape there
 * still parses.
 */
package com.quasalin.app.bean;

import java.util.List;

public class WikiGoodsTjBean {
    public GetWikiGoodsTj data;

    public class GetWikiGoodsTj {
        public List<Banner> banner;
        public List<WikiNews> news;

        public class Banner {
            public String ban_newsid;
            public String ban_pic;
            public String ban_title;
        }

        public class WikiNews {
            public String bk_date;
            public String bk_id;
            public String bk_isrecommend;
            public String bk_istop;
            public Object bk_pic;
            public String bk_remark;
            public String bk_title;
            public String bk_type;
        }
    }
}
