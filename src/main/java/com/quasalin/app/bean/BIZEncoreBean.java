/*
 * Holds seven public string fields for one product entry in BIZAdverBean's encore list.
 */
package com.quasalin.app.bean;

public class BIZEncoreBean {
    public String p_id;
    public String  p_picname;
    public String p_title;
    public String  p_xssum;
    public String  p_price;
    public String pictype;
    public String p_userid;
}
