package com.quasalin.app.czHuoti.bean;

import com.quasalin.app.utils.WXPayResult;

/**
 * 预售订单支付 (CzaniOrder/payOrder): paynumber is the payment's number; data.wxpayData holds the
 * parameters that start WeChat Pay.
 */
public class ResultBean {

    private String result;
    private String msg;
    private String paynumber;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getPaynumber() {
        return paynumber;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WxpayDataBean wxpayData;

        public WxpayDataBean getWxpayData() {
            return wxpayData;
        }

        /**
         * The same WeChat Pay parameters as WXPayResult.GetWXPayInfo.
         */
        public static class WxpayDataBean extends WXPayResult.GetWXPayInfo {
        }
    }
}
