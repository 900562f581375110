/*
 * Holds a response made of a result text, a message and a list of order rows, where each row is a
 * flat set of String fields with getter and setter pairs and no logic. The outer class and its
 * nested row class both implement Serializable, so a whole response or a single row can go through
 * Java serialization, provided the list object placed in data is itself serializable. Nothing is
 * validated or converted: every value, amounts and dates included, stays as the text it was set
 * to, and unset fields read as null.
 */
package com.quasalin.app.czHuoti.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java derives this class's serialVersionUID from its structure, so adding, removing or retyping a
 * member changes it, and bytes written under the earlier structure then fail to deserialize.
 */
public class DianOrderBean implements Serializable {

    /**
     * Kept as text, so any check against it must use equals rather than ==.
     */
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
     * it is null until set.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying; for Java serialization of the bean to succeed,
     * the list object must itself be serializable, as ArrayList is.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Default serialization writes this row's fields sorted by name, not in declaration order, so
     * the scattered placement of the user and status fields below has no effect on the serial
     * form.
     */
    public static class DataBean implements Serializable {

        private String order_id;
        private String order_number;
        private String order_date;
        private String order_shipdate;
        private String order_firmdate;
        private String order_depdate;
        private String order_findate;
        private String order_prodpic;
        private String order_prodid;
        private String order_prodname;
        private String order_prodgg;
        /**
         * Sale, price, deposit and freprice are all Strings; any arithmetic needs the caller to
         * parse them, and nothing here checks that the text is numeric.
         */
        private String order_sale;
        private String order_price;
        private String order_deposit;
        private String order_freprice;

        /**
         * The accessor names keep the underscore, so JavaBeans introspection reports the property
         * as order_userid, the same as the field name.
         */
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

        /**
         * Declared after the accessors that use it; Java lets methods refer to instance fields
         * declared further down the class.
         */
        private String order_userid;
        private String order_userpic;

        public String getOrder_username() {
            return order_username;
        }

        public void setOrder_username(String order_username) {
            this.order_username = order_username;
        }

        private String order_username;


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

        /**
         * Status and apestatus are plain Strings, and no set of allowed values is enforced, so any
         * text a setter receives is kept.
         */
        private String order_status;

        private String order_apestatus;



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
         * Like every field in this row, this returns null until it is set.
         */
        public String getOrder_prodpic() {
            return order_prodpic;
        }

        public void setOrder_prodpic(String order_prodpic) {
            this.order_prodpic = order_prodpic;
        }


    }
}
