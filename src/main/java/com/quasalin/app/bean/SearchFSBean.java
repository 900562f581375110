/*
 * Holds a two-level category list: each first-level entry has four cat_ strings plus a catlist of
 * second-level entries with the same four strings.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 搜索分类
 */

public class SearchFSBean {

    public List<GetSearchFirst> data;

    public class GetSearchFirst {

        public String cat_did;
        public String cat_id;
        public String cat_name;
        public String cat_xid;
        /**
         * Null unless filled; second-level entries have no list of their own, so nesting stops at
         * two levels.
         */
        public List<GetSearchSecond> catlist;

    }

    public class GetSearchSecond {

        public String cat_did;
        public String cat_id;
        public String cat_name;
        public String cat_xid;

    }
}
