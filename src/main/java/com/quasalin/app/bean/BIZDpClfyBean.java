/*
 * Holds a two-level category list in which each GetBIZDpClfy has a dp_id, a dp_flname and a
 * sondata list of children.
 */
package com.quasalin.app.bean;

import java.util.List;

public class BIZDpClfyBean {
    public List<GetBIZDpClfy> data;

    public class GetBIZDpClfy {
        public String dp_id;
        public String dp_flname;
        public List<BIZDpClfyChild> sondata;

        /**
         * Children have the same two fields but no sondata, so the tree stops at two levels.
         */
        public class BIZDpClfyChild{
            public String dp_id;
            public String dp_flname;
        }
    }
}
