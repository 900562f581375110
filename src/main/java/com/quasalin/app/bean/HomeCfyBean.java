/*
 * Holds a list of entries with six public cat_ string fields, accessed directly because none has
 * accessors.
 */
package com.quasalin.app.bean;

import java.util.List;

public class HomeCfyBean {
    public List<GetCfy> data;

    public class GetCfy{
        public String cat_id;
        public String cat_did;
        public String cat_name;
        public String cat_pic;
        public String cat_date;
        public String cat_orderid;
    }
}
