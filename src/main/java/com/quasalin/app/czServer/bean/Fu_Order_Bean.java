/*
 * Read-only holder for a service-order reply: result and msg give the outcome, and the nested
 * DataBean gives the order itself, read through its getters.
 */
package com.quasalin.app.czServer.bean;

/**
 * 服务下单: the new service order's number, name, price and pay flag, handed to the pay screen.
 */
public class Fu_Order_Bean {

    private String result;
    private String msg;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every order field, price and pay flag included, is a String, so callers must parse os_price
     * before any arithmetic.
     */
    public static class DataBean {
        private String os_ddh;
        private String os_ddmc;
        private String os_price;
        private String os_ispay;

        public String getOs_ddh() {
            return os_ddh;
        }

        public String getOs_ddmc() {
            return os_ddmc;
        }

        public String getOs_price() {
            return os_price;
        }

        public String getOs_ispay() {
            return os_ispay;
        }
    }
}
