/*
 * Holds a list of GetBIZSplb product entries, each made of nine public string fields.
 */
package com.quasalin.app.bean;

import java.util.List;

public class BIZSplbBean {
    public List<GetBIZSplb> data;

    /**
     * Prices and counts such as p_price and p_xssum are strings and need parsing before any
     * arithmetic.
     */
    public class GetBIZSplb {
        public String p_id;
        public String  p_picname;
        public String p_fhdq;
        public String  p_yd;
        public String  p_title;
        public String  p_xssum;
        public String  p_price;
        public String pictype;
        public String p_userid;
    }
}
