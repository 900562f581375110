/*
 * Holds a list of entries, each with eight public string fields prefixed cat_, which are set and
 * read directly because there are no accessors.
 */
package com.quasalin.app.bean;

import java.util.List;

public class HOTRecommendBean {
    public List<GetHotRecommend> data;

    public class GetHotRecommend {
        public String cat_did;
        public String cat_id;
        public String cat_name;
        public String cat_pic;
        public String cat_date;
        public String cat_orderid;
        public String cat_xid;
        public String cat_istj;
    }
}
