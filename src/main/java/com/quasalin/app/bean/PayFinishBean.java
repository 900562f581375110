/*
 * Wraps a response in data, which holds four public strings, each null until set.
 */
package com.quasalin.app.bean;

//支付成功
public class PayFinishBean {
    public GetPayFinish data;

    public class GetPayFinish{
        public String dd_adres;
        public String dd_tel;
        public String dd_xm;
        public String order_total;
    }
}
