/*
 * Holds a list of entries with eight bk_ fields, seven of them Strings; bk_istop and
 * bk_isrecommend stay text, so readers must compare them as text.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 粮草大全的实体类
 */

public class WiKiGoodsBean {

    public List<GetWiKiGoods> data;

    public class GetWiKiGoods {

        public String bk_date;
        public String bk_id;
        public String bk_isrecommend;
        public String bk_istop;
        /**
         * Declared as Object rather than String, so readers must check its runtime type before
         * use.
         */
        public Object bk_pic;
        public String bk_remark;
        public String bk_title;
        public String bk_type;

    }
}
