/*
 * Holds one banner record as ten string fields, created only through the ten-argument constructor
 * and afterwards read or changed through getters and setters. Field declarations are spread
 * between the accessors, which Java allows because methods may use fields declared later.
 */
package com.quasalin.app.czServer.bean;

public class ServerBanner {
    private String ad_url;

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_catepid() {
        return ad_catepid;
    }

    public void setAd_catepid(String ad_catepid) {
        this.ad_catepid = ad_catepid;
    }

    private String ad_catepid;
    private String ad_serveid;
    private String ad_lx;

    public String getAd_serveid() {
        return ad_serveid;
    }

    public void setAd_serveid(String ad_serveid) {
        this.ad_serveid = ad_serveid;
    }

    public String getAd_lx() {
        return ad_lx;
    }

    public void setAd_lx(String ad_lx) {
        this.ad_lx = ad_lx;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public String getAd_cateid() {
        return ad_cateid;
    }

    public void setAd_cateid(String ad_cateid) {
        this.ad_cateid = ad_cateid;
    }

    public String getAd_endid() {
        return ad_endid;
    }

    public void setAd_endid(String ad_endid) {
        this.ad_endid = ad_endid;
    }

    public String getAd_starttime() {
        return ad_starttime;
    }

    public void setAd_starttime(String ad_starttime) {
        this.ad_starttime = ad_starttime;
    }

    public String getAd_endtime() {
        return ad_endtime;
    }

    public void setAd_endtime(String ad_endtime) {
        this.ad_endtime = ad_endtime;
    }

    public String getAd_linkid() {
        return ad_linkid;
    }

    public void setAd_linkid(String ad_linkid) {
        this.ad_linkid = ad_linkid;
    }

    private String ad_pic;
    private String ad_cateid;
    private String ad_endid;
    /**
     * ad_starttime and ad_endtime are plain strings. Nothing here checks their format or that the
     * start comes before the end.
     */
    private String ad_starttime;
    private String ad_endtime;
    private String ad_linkid;

    /**
     * This is the only constructor, so new ServerBanner() does not compile and any code creating a
     * banner must supply all ten values. They are Strings taken by position: url, catepid,
     * serveid, lx, pic, cateid, endid, starttime, endtime, linkid. Swapping ad_cateid and
     * ad_catepid, for example, compiles without warning and stores each id in the other field.
     */
    public ServerBanner(String ad_url, String ad_catepid, String ad_serveid, String ad_lx, String ad_pic, String ad_cateid, String ad_endid, String ad_starttime, String ad_endtime, String ad_linkid) {
        this.ad_url = ad_url;
        this.ad_catepid = ad_catepid;
        this.ad_serveid = ad_serveid;
        this.ad_lx = ad_lx;
        this.ad_pic = ad_pic;
        this.ad_cateid = ad_cateid;
        this.ad_endid = ad_endid;
        this.ad_starttime = ad_starttime;
        this.ad_endtime = ad_endtime;
        this.ad_linkid = ad_linkid;
    }
}
