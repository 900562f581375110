/*
 * Holds a list of GetDpSearchResult records, each with its own TjGoods list; the fields match
 * CollectStoreBean's records, but the types are distinct.
 */
package com.quasalin.app.bean;

import java.util.List;

public class DpSearchResultBean {

    public List<GetDpSearchResult> data;

    public class GetDpSearchResult{
        public String dp_photopic;
        public List<TjGoods> tjprod;
        public String dp_name;
        public String dp_id;
        /**
         * prodsum and xssum are text, so parse them before counting.
         */
        public String prodsum;
        public String xssum;

        public class TjGoods{
            public String p_id;
            public String p_photopic;
            public String pictype;
            public String p_bbjg;
            public String p_dpid;
        }
    }
}
