/*
 * Holds a response made of a result text, a message and a list of order rows, where each row is a
 * flat set of String fields with getter and setter pairs and no logic. Its row differs from
 * DianOrderBean.DataBean by carrying shop id, name and pic fields instead of user id, name and pic
 * fields. Neither class here implements Serializable, so unlike DianOrderBean it cannot pass
 * through Java object serialization. Every value stays as the text it was set to, and unset fields
 * read null.
 */
package com.quasalin.app.czHuoti.bean;

import java.util.List;

/**
 * This class can't be used in place of DianOrderBean even though both have result, msg and data:
 * the row types are distinct nested classes, so a list of one cannot be assigned to the other.
 */
public class OrderBea {

    private String result;
    private String msg;
    /**
     * Stored and returned by reference, so callers that edit the returned list change this bean's
     * contents.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All twenty fields are declared together at the top and every one is a String, so an unset
     * field reads null rather than any default value.
     */
    public static class DataBean {

        private String order_id;
        private String order_shopid;
        private String order_shopname;
        private String order_shoppic;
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
        private String order_sale;
        /**
         * Price, deposit, sale and freprice are text; adding "10.50" and "2", for example, needs
         * the caller to parse each value, and a non-numeric value is stored without complaint.
         */
        private String order_price;
        private String order_deposit;
        private String order_freprice;
        /**
         * The status fields take any String, and no allowed values are enforced here.
         */
        private String order_status;
        private String order_apestatus;

        /**
         * The accessor names keep the underscore, so introspection sees a property named
         * order_shopid.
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
         * Returns null for any row where no prodpic text was set.
         */
        public String getOrder_prodpic() {
            return order_prodpic;
        }

        public void setOrder_prodpic(String order_prodpic) {
            this.order_prodpic = order_prodpic;
        }
    }
}
