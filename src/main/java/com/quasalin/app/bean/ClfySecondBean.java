/*
 * Holds a list of GetClfySecond records with seven public String fields, the same shape as
 * ClfyThirdBean's records but a separate type.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ClfySecondBean {

    public List<GetClfySecond> data;

    public class GetClfySecond{
        public String cat_pic;
        public String cat_id;
        public String cat_name;
        public String cat_date;
        public String cat_xid;
        public String cat_did;
        public String cat_orderid;
    }
}
