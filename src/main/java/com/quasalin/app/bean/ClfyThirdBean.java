/*
 * Holds a list of GetClfyThird records, field for field like GetClfySecond but not assignable to
 * it.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ClfyThirdBean {

    public List<GetClfyThird> data;

    public class GetClfyThird{
        public String cat_pic;
        public String cat_id;
        public String cat_name;
        public String cat_date;
        public String cat_xid;
        public String cat_did;
        public String cat_orderid;
    }
}
