/*
 * Holds a list of GetBIZZxsd entries, in which pl_pic is a list of strings and every other field
 * is a single string.
 */
package com.quasalin.app.bean;

import java.util.List;

public class BIZZxsdBean {
    public List<GetBIZZxsd> data;

    public class GetBIZZxsd {
        /**
         * A list, unlike the other fields, so an entry can carry several pictures.
         */
        public List<String> pl_pic;
        public String pl_msxf;
        public String user_pic;
        public String user_name;
        public String pl_date;
        public String pl_con;
        public String pl_gg;
        public String pl_goodsum;
        public String pl_llsum;
        public String pl_zsum;
    }
}
