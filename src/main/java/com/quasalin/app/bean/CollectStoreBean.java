/*
 * Holds a list of GetCollectStore records, each with String fields and a nested list of TJProduct
 * entries.
 */
package com.quasalin.app.bean;

import java.util.List;

public class CollectStoreBean {

    public List<GetCollectStore> data;

    public class GetCollectStore{
        public String dp_id;
        public String dp_name;
        /**
         * prodsum and xssum are Strings, so any arithmetic on them needs parsing first.
         */
        public String prodsum;
        public String dp_photopic;
        public String xssum;
        public List<TJProduct> tjprod;

        public class TJProduct{
            public String p_bbjg;
            public String p_dpid;
            public String pictype;
            public String p_id;
            public String p_photopic;
        }
    }
}
