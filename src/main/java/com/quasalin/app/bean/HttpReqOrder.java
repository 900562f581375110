/*
 * Builds an order request on top of HttpRequest, adding five public string fields with plain
 * accessors and fixing the inherited funcName in its constructor.
 */
package com.quasalin.app.bean;

import com.quasalin.app.utils.HttpRequest;

public class HttpReqOrder extends HttpRequest {
    public String dp_wgcIds;//购物车列表
    public String dp_couponId;//优惠券编号
    public String dp_message;//用户留言
    public String dp_sendWay;//配送方式
    public String dp_sendPrice;//配送金额

    public String getDp_wgcIds() {
        return dp_wgcIds;
    }

    public void setDp_wgcIds(String dp_wgcIds) {
        this.dp_wgcIds = dp_wgcIds;
    }

    public String getDp_couponId() {
        return dp_couponId;
    }

    public void setDp_couponId(String dp_couponId) {
        this.dp_couponId = dp_couponId;
    }

    public String getDp_message() {
        return dp_message;
    }

    public void setDp_message(String dp_message) {
        this.dp_message = dp_message;
    }

    public String getDp_sendWay() {
        return dp_sendWay;
    }

    public void setDp_sendWay(String dp_sendWay) {
        this.dp_sendWay = dp_sendWay;
    }

    public String getDp_sendPrice() {
        return dp_sendPrice;
    }

    public void setDp_sendPrice(String dp_sendPrice) {
        this.dp_sendPrice = dp_sendPrice;
    }
    /**
     * Sets funcName to a fixed string, so every new instance starts with the same value; the five
     * fields stay null until they are set.
     */
    public HttpReqOrder() {
        this.funcName="m=Czgwc&a=neworder";
    }
}
