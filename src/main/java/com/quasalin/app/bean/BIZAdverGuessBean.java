/*
 * Holds seven public string fields for one product entry, with no methods.
 */
package com.quasalin.app.bean;

public class BIZAdverGuessBean {
    public String p_id;
    public String  p_picname;
    public String p_title;
    public String  p_xssum;
    public String  p_price;
    public String pictype;
    public String p_userid;
}
