/*
 * Carries one order record as nine string fields with accessors. An instance can be built empty
 * and filled through setters, or built in one step through the positional constructor. Every field
 * is a String, so an instance serializes through the Serializable marker with nothing else
 * required.
 */
package com.quasalin.app.czServer.bean;

import java.io.Serializable;

public class DianOrderBean implements Serializable {
    /**
     * Field declarations are split above and below the accessors. Java lets methods use fields
     * declared later, so this order has no effect on behaviour.
     */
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

    private String order_id;
    private String order_paytime;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_paytime() {
        return order_paytime;
    }

    public void setOrder_paytime(String order_paytime) {
        this.order_paytime = order_paytime;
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
     * All nine parameters are Strings, so swapping two arguments still compiles and stores values
     * in the wrong fields. The order is ddzt, id, paytime, picname, pictype, servename,
     * serveprice, serveid, tkzt, which differs from the order the fields are declared in.
     */
    public DianOrderBean(String order_ddzt, String order_id, String order_paytime, String order_picname, String order_pictype, String order_servename, String order_serveprice,String order_serveid,String order_tkzt) {
        this.order_ddzt = order_ddzt;
        this.order_id = order_id;
        this.order_paytime = order_paytime;
        this.order_picname = order_picname;
        this.order_pictype = order_pictype;
        this.order_servename = order_servename;
        this.order_serveprice = order_serveprice;
        this.order_serveid=order_serveid;
        this.order_tkzt=order_tkzt;
    }

    /**
     * Declaring the nine-argument constructor removes Java's implicit no-argument one. This
     * explicit constructor is what lets code write new DianOrderBean() and fill the fields by
     * setters; every field starts as null.
     */
    public DianOrderBean() {
    }
}
