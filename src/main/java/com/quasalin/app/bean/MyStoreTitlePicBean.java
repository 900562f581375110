package com.quasalin.app.bean;

/**
 * 宝贝封面图: p_pic is the picture path (or paths, comma separated), p_picname and p_pictype the
 * name and type the other picture sizes are built from.
 */
public class MyStoreTitlePicBean {

    public String p_pic;
    public String p_picname;
    public String p_pictype;
}
