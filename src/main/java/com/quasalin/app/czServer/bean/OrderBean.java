/*
 * Carries one order record as ten string fields with accessors, filled either through setters
 * after the no-argument constructor or all at once through the ten-argument one. It holds the same
 * fields as DianOrderBean, except that order_paytime is absent and order_dpname and order_end are
 * present. The two classes share no supertype, so converting one into the other means copying
 * field by field.
 */
package com.quasalin.app.czServer.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String order_ddzt;

    public String getOrder_serveid() {
        return order_serveid;
    }

    public void setOrder_serveid(String order_serveid) {
        this.order_serveid = order_serveid;
    }

    public String getOrder_tkzt() {
        return order_tkzt;
    }

    public void setOrder_tkzt(String order_tkzt) {
        this.order_tkzt = order_tkzt;
    }

    private String order_dpname;
    private String order_end;
    private String order_id;
    private String order_picname;
    private String order_pictype;
    private String order_serveprice;
    private String order_serveid;
    private String order_tkzt;


    public String getOrder_ddzt() {
        return order_ddzt;
    }

    public void setOrder_ddzt(String order_ddzt) {
        this.order_ddzt = order_ddzt;
    }

    public String getOrder_dpname() {
        return order_dpname;
    }

    public void setOrder_dpname(String order_dpname) {
        this.order_dpname = order_dpname;
    }

    public String getOrder_end() {
        return order_end;
    }

    public void setOrder_end(String order_end) {
        this.order_end = order_end;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_picname() {
        return order_picname;
    }

    public void setOrder_picname(String order_picname) {
        this.order_picname = order_picname;
    }

    public String getOrder_pictype() {
        return order_pictype;
    }

    public void setOrder_pictype(String order_pictype) {
        this.order_pictype = order_pictype;
    }

    public String getOrder_servename() {
        return order_servename;
    }

    public void setOrder_servename(String order_servename) {
        this.order_servename = order_servename;
    }

    public String getOrder_serveprice() {
        return order_serveprice;
    }

    public void setOrder_serveprice(String order_serveprice) {
        this.order_serveprice = order_serveprice;
    }

    private String order_servename;

    /**
     * The constructor is positional and takes only Strings, in the order ddzt, dpname, end, id,
     * picname, pictype, servename, serveprice, serveid, tkzt. For example, passing the id before
     * the end value compiles but puts the id into order_end.
     */
    public OrderBean(String order_ddzt, String order_dpname, String order_end, String order_id, String order_picname, String order_pictype, String order_servename, String order_serveprice, String order_serveid,String order_tkzt) {
        this.order_ddzt = order_ddzt;
        this.order_dpname = order_dpname;
        this.order_end = order_end;
        this.order_id = order_id;
        this.order_picname = order_picname;
        this.order_pictype = order_pictype;
        this.order_servename = order_servename;
        this.order_serveprice = order_serveprice;
        this.order_serveid=order_serveid;
        this.order_tkzt=order_tkzt;
    }

    /**
     * Needed because the ten-argument constructor suppresses Java's default one. It leaves every
     * field null, so each getter returns null until its matching setter runs.
     */
    public OrderBean() {
    }
}
