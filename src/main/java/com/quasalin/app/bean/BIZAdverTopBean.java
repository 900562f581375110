/*
 * Holds six public string fields for one entry of the adver grid in BIZAdverBean.
 */
package com.quasalin.app.bean;

public class BIZAdverTopBean {
    public String wl_catid;
    public String  wl_pic;
    public String  type;
    public String wl_spid;
    public String wl_dpid;
    public String wl_type;
}
