/*
 * Holds a response with a result text, a message and a single order record rather than a list. The
 * record joins the fields found in the list rows of DianOrderBean and OrderBea, both the user and
 * the shop details. It adds the strings fretype, lognumber, name, tel, adress and msg, plus a
 * group of ape, dep and fin fields typed as Object. The outer and nested classes both implement
 * Serializable, so the whole record can be written by Java serialization as long as every value
 * held in an Object field is itself serializable.
 */
package com.quasalin.app.czHuoti.bean;

import java.io.Serializable;

/**
 * Java computes the serialVersionUID from the class structure, so changing any member changes it,
 * and instances written earlier will not read back.
 */
public class OrderDetailBean implements Serializable {

    private String result;
    /**
     * A single record rather than a list; it is null until set, so callers must check the result
     * of getData() for null before reading its fields.
     */
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Default serialization writes fields sorted by name, so declaring order_shopname,
     * order_shoppic and order_shopid among the methods, rather than with the other fields, changes
     * nothing in the serial form.
     */
    public static class DataBean implements Serializable {

        private String order_id;
        private String order_number;
        private String order_date;
        private String order_shipdate;
        private String order_firmdate;
        private String order_depdate;
        private String order_findate;
        private String order_fretype;
        private String order_lognumber;
        private String order_name;
        private String order_tel;
        /**
         * The accessors getOrder_adress and setOrder_adress share this field's exact spelling;
         * renaming any of them changes the introspected property name and, for the field, the
         * serial form.
         */
        private String order_adress;
        private String order_msg;
        private String order_prodpic;
        private String order_prodid;
        private String order_prodname;
        private String order_prodgg;
        private String order_sale;
        /**
         * Amounts are text here too; the caller has to parse them, and nothing checks that they
         * hold numbers.
         */
        private String order_price;
        private String order_deposit;
        private String order_freprice;
        private String order_status;
        private String order_userid;
        private String order_username;
        private String order_userpic;
        private String order_apestatus;
        /**
         * These ten fields are typed Object, so whatever object a setter receives is kept as it
         * is; callers should test the runtime type with instanceof before casting, and a value may
         * also be null.
         */
        private Object order_apecause;
        private Object order_apecon;
        private Object order_apepic;
        private Object order_apedate;
        private Object order_apedisdate;
        private Object order_apeturncon;
        private Object order_depcomdate;
        /**
         * order_depmoney and order_finmoney come back as Object, like the fields around them, so
         * code that needs a number must first check whether the value is a Number, a String or
         * null.
         */
        private Object order_depmoney;
        private Object order_fincomdate;
        private Object order_finmoney;

        /**
         * The shop accessors come before their fields; Java resolves instance fields whatever the
         * declaration order, so this compiles and behaves the same as if the fields came first.
         */
        public String getOrder_shopid() {
            return order_shopid;
        }

        public void setOrder_shopid(String order_shopid) {
            this.order_shopid = order_shopid;
        }

        public String getOrder_shoppic() {
            return order_shoppic;
        }

        public void setOrder_shoppic(String order_shoppic) {
            this.order_shoppic = order_shoppic;
        }

        public String getOrder_shopname() {
            return order_shopname;
        }

        public void setOrder_shopname(String order_shopname) {
            this.order_shopname = order_shopname;
        }

        /**
         * Together with order_shopid below, these fields let one detail record carry both shop and
         * user details, which the list rows split between OrderBea and DianOrderBean.
         */
        private String order_shopname;
        private String order_shoppic;
        public String getOrder_userid() {
            return order_userid;
        }

        public void setOrder_userid(String order_userid) {
            this.order_userid = order_userid;
        }

        public String getOrder_userpic() {
            return order_userpic;
        }

        public void setOrder_userpic(String order_userpic) {
            this.order_userpic = order_userpic;
        }

        public String getOrder_username() {
            return order_username;
        }

        public void setOrder_username(String order_username) {
            this.order_username = order_username;
        }

        private String order_shopid;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_apestatus() {
            return order_apestatus;
        }

        public void setOrder_apestatus(String order_apestatus) {
            this.order_apestatus = order_apestatus;
        }

        public String getOrder_prodid() {
            return order_prodid;
        }

        public void setOrder_prodid(String order_prodid) {
            this.order_prodid = order_prodid;
        }

        public String getOrder_prodname() {
            return order_prodname;
        }

        public void setOrder_prodname(String order_prodname) {
            this.order_prodname = order_prodname;
        }

        public String getOrder_prodgg() {
            return order_prodgg;
        }

        public void setOrder_prodgg(String order_prodgg) {
            this.order_prodgg = order_prodgg;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getOrder_deposit() {
            return order_deposit;
        }

        public void setOrder_deposit(String order_deposit) {
            this.order_deposit = order_deposit;
        }

        public String getOrder_freprice() {
            return order_freprice;
        }

        public void setOrder_freprice(String order_freprice) {
            this.order_freprice = order_freprice;
        }

        public String getOrder_sale() {
            return order_sale;
        }

        public void setOrder_sale(String order_sale) {
            this.order_sale = order_sale;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getOrder_shipdate() {
            return order_shipdate;
        }

        public void setOrder_shipdate(String order_shipdate) {
            this.order_shipdate = order_shipdate;
        }

        public String getOrder_firmdate() {
            return order_firmdate;
        }

        public void setOrder_firmdate(String order_firmdate) {
            this.order_firmdate = order_firmdate;
        }

        public String getOrder_depdate() {
            return order_depdate;
        }

        public void setOrder_depdate(String order_depdate) {
            this.order_depdate = order_depdate;
        }

        public String getOrder_findate() {
            return order_findate;
        }

        public void setOrder_findate(String order_findate) {
            this.order_findate = order_findate;
        }

        /**
         * fretype, lognumber, name, tel, adress and msg appear only in this class among the four,
         * and none is checked for format, so a tel value of any text is accepted.
         */
        public String getOrder_fretype() {
            return order_fretype;
        }

        public void setOrder_fretype(String order_fretype) {
            this.order_fretype = order_fretype;
        }

        public String getOrder_lognumber() {
            return order_lognumber;
        }

        public void setOrder_lognumber(String order_lognumber) {
            this.order_lognumber = order_lognumber;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_tel() {
            return order_tel;
        }

        public void setOrder_tel(String order_tel) {
            this.order_tel = order_tel;
        }

        public String getOrder_adress() {
            return order_adress;
        }

        public void setOrder_adress(String order_adress) {
            this.order_adress = order_adress;
        }

        public String getOrder_msg() {
            return order_msg;
        }

        public void setOrder_msg(String order_msg) {
            this.order_msg = order_msg;
        }

        /**
         * Returns the stored Object unchanged, so a caller expecting text must not cast without
         * checking, because a value that is not a String throws ClassCastException.
         */
        public Object getOrder_apecause() {
            return order_apecause;
        }

        /**
         * Accepts any object, but if it is not serializable, writing the enclosing bean with
         * ObjectOutputStream throws NotSerializableException.
         */
        public void setOrder_apecause(Object order_apecause) {
            this.order_apecause = order_apecause;
        }

        public Object getOrder_apecon() {
            return order_apecon;
        }

        public void setOrder_apecon(Object order_apecon) {
            this.order_apecon = order_apecon;
        }

        public Object getOrder_apepic() {
            return order_apepic;
        }

        public void setOrder_apepic(Object order_apepic) {
            this.order_apepic = order_apepic;
        }

        public Object getOrder_apedate() {
            return order_apedate;
        }

        public void setOrder_apedate(Object order_apedate) {
            this.order_apedate = order_apedate;
        }

        public Object getOrder_apedisdate() {
            return order_apedisdate;
        }

        public void setOrder_apedisdate(Object order_apedisdate) {
            this.order_apedisdate = order_apedisdate;
        }

        public Object getOrder_apeturncon() {
            return order_apeturncon;
        }

        public void setOrder_apeturncon(Object order_apeturncon) {
            this.order_apeturncon = order_apeturncon;
        }

        public Object getOrder_depcomdate() {
            return order_depcomdate;
        }

        public void setOrder_depcomdate(Object order_depcomdate) {
            this.order_depcomdate = order_depcomdate;
        }

        public Object getOrder_depmoney() {
            return order_depmoney;
        }

        public void setOrder_depmoney(Object order_depmoney) {
            this.order_depmoney = order_depmoney;
        }

        public Object getOrder_fincomdate() {
            return order_fincomdate;
        }

        public void setOrder_fincomdate(Object order_fincomdate) {
            this.order_fincomdate = order_fincomdate;
        }

        /**
         * The same instanceof checks apply here before the result is used.
         */
        public Object getOrder_finmoney() {
            return order_finmoney;
        }

        public void setOrder_finmoney(Object order_finmoney) {
            this.order_finmoney = order_finmoney;
        }

        /**
         * Returns null when no prodpic text was set, as every String field in this record does.
         */
        public String getOrder_prodpic() {
            return order_prodpic;
        }

        public void setOrder_prodpic(String order_prodpic) {
            this.order_prodpic = order_prodpic;
        }
    }
}
