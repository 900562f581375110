/*
 * Holds an order list response: result and message strings, a SumBean of four order counts, a list
 * of DataBean orders and an imgprefix list. Unlike RENQIBean, imgprefix sits at the top level
 * here, next to data, not inside each entry. All values are Strings set and read through plain
 * accessors, and no method derives or checks one value from another. Unset fields read as null.
 */
package com.quasalin.app.bean;

import java.util.List;

public class SeverOrderBean {

    private String msg;
    private String result;
    /**
     * Null until setSum is called; getSum returns the same object, so changes through its setters
     * are visible to every holder of the reference.
     */
    private SumBean sum;
    /**
     * A list of orders, stored and returned by reference with no copy; it stays null when never
     * set.
     */
    private List<DataBean> data;
    /**
     * Shared by the whole response rather than by each order entry.
     */
    private List<String> imgprefix;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public SumBean getSum() {
        return sum;
    }

    public void setSum(SumBean sum) {
        this.sum = sum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    /**
     * Static nested, so it can be built without an enclosing SeverOrderBean.
     */
    public static class SumBean {

        private String order_alread;
        private String order_cancel;
        private String order_pending;
        /**
         * Each of the four counts is set on its own; nothing here derives order_total from the
         * other three or keeps them consistent.
         */
        private String order_total;

        public String getOrder_alread() {
            return order_alread;
        }

        public void setOrder_alread(String order_alread) {
            this.order_alread = order_alread;
        }

        public String getOrder_cancel() {
            return order_cancel;
        }

        public void setOrder_cancel(String order_cancel) {
            this.order_cancel = order_cancel;
        }

        public String getOrder_pending() {
            return order_pending;
        }

        public void setOrder_pending(String order_pending) {
            this.order_pending = order_pending;
        }

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }
    }

    /**
     * One order entry of ten order_ strings; static nested, so it needs no enclosing instance.
     */
    public static class DataBean {

        private String order_id;
        private String order_ddzt;
        private String order_dpname;
        private String order_end;
        private String order_serveid;
        private String order_pictype;
        private String order_picname;
        private String order_servename;
        private String order_tkzt;
        /**
         * A String, so any price arithmetic needs the caller to parse it first.
         */
        private String order_serveprice;

        /**
         * The accessors below are arranged alphabetically, not in field order; each simply returns
         * or overwrites its one field.
         */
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

        public String getOrder_serveid() {
            return order_serveid;
        }

        public void setOrder_serveid(String order_serveid) {
            this.order_serveid = order_serveid;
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

        public String getOrder_tkzt() {
            return order_tkzt;
        }

        public void setOrder_tkzt(String order_tkzt) {
            this.order_tkzt = order_tkzt;
        }
    }
}
