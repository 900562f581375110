/*
 * Plain holder of nine public wl_ strings with no methods, so callers read and write the fields
 * directly.
 */
package com.quasalin.app.bean;

/**
 * 测试实体类
 */
public class TestModel {

    public String wl_endid;
    public String wl_lx;
    public String wl_pic;
    public String wl_linkid;
    public String wl_starttime;
    public String wl_endtime;
    public String wl_cateid;
    public String wl_catepid;
    public String wl_prodid;
}
