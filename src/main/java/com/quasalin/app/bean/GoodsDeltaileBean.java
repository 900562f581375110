/*
 * Holds one product record in private fields that are reached only through getters and setters,
 * none of which checks, defaults or copies anything. Most values are strings. p_pic, p_spgg and
 * p_spggjg are typed Object, id is a primitive int and time is a boxed Long. The cacheBean field
 * lets one instance point to another of the same type, so records can be chained.
 */
package com.quasalin.app.bean;

public class GoodsDeltaileBean {
    private String p_id;
    private String p_userid;
    private String p_bbjg;
    private String p_scjg;
    private String p_kcbj;
    private String p_photopic;
    private String p_title;
    private String p_spyf;
    private String p_spxl;
    /**
     * Typed Object, as are p_spgg and p_spggjg, so any value fits; a reader must test the runtime
     * type before casting, and a wrong cast fails at runtime with ClassCastException.
     */
    private Object p_pic;
    private Object p_spgg;
    private Object p_spggjg;
    /**
     * Primitive int, so an unset id reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    /**
     * Boxed Long, so it is null until set; unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long time;
    private String pictype;
    /**
     * Reference to another GoodsDeltaileBean; nothing here stops it pointing back at this
     * instance, so code that walks the chain should guard against cycles.
     */
    private GoodsDeltaileBean cacheBean;
    private String p_fhdq;
    private String ip;
    private String p_isdj;
    private String dp_title;
    private String p_isanimal;
    private String p_ispresell;

    public String getP_ispresell() {
        return p_ispresell;
    }

    public void setP_ispresell(String p_ispresell) {
        this.p_ispresell = p_ispresell;
    }

    public String getP_isanimal() {
        return p_isanimal;
    }

    public void setP_isanimal(String p_isanimal) {
        this.p_isanimal = p_isanimal;
    }

    public String getDp_title() {
        return dp_title;
    }

    public void setDp_title(String dp_title) {
        this.dp_title = dp_title;
    }

    public String getP_isdj() {
        return p_isdj;
    }

    public void setP_isdj(String p_isdj) {
        this.p_isdj = p_isdj;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored reference itself, so changes made through it affect the linked bean.
     */
    public GoodsDeltaileBean getCacheBean() {
        return cacheBean;
    }

    public void setCacheBean(GoodsDeltaileBean cacheBean) {
        this.cacheBean = cacheBean;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }

    public String getP_id() {
        return p_id;
    }

    public Object getP_spgg() {
        return p_spgg;
    }

    public void setP_spgg(Object p_spgg) {
        this.p_spgg = p_spgg;
    }

    public Object getP_spggjg() {
        return p_spggjg;
    }

    public void setP_spggjg(Object p_spggjg) {
        this.p_spggjg = p_spggjg;
    }

    public Object getP_pic() {
        return p_pic;
    }

    public void setP_pic(Object p_pic) {
        this.p_pic = p_pic;
    }

    public String getP_fhdq() {
        return p_fhdq;
    }

    public void setP_fhdq(String p_fhdq) {
        this.p_fhdq = p_fhdq;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_userid() {
        return p_userid;
    }

    public void setP_userid(String p_userid) {
        this.p_userid = p_userid;
    }

    public String getP_bbjg() {
        return p_bbjg;
    }

    public void setP_bbjg(String p_bbjg) {
        this.p_bbjg = p_bbjg;
    }

    public String getP_scjg() {
        return p_scjg;
    }

    public void setP_scjg(String p_scjg) {
        this.p_scjg = p_scjg;
    }

    public String getP_kcbj() {
        return p_kcbj;
    }

    public void setP_kcbj(String p_kcbj) {
        this.p_kcbj = p_kcbj;
    }

    public String getP_photopic() {
        return p_photopic;
    }

    public void setP_photopic(String p_photopic) {
        this.p_photopic = p_photopic;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_spyf() {
        return p_spyf;
    }

    public void setP_spyf(String p_spyf) {
        this.p_spyf = p_spyf;
    }

    public String getP_spxl() {
        return p_spxl;
    }

    public void setP_spxl(String p_spxl) {
        this.p_spxl = p_spxl;
    }
}
