/*
 * Holds one coupon's id, title and two string values, plus a selection flag.
 */
package com.quasalin.app.bean;

/**
 * 可使用的平台优惠卷
 */

public class PtCouponBean {
    public String coupon_id;
    public String coupon_meet;
    public String coupon_annul;
    public String coupon_title;
    /**
     * checked is a Boolean wrapper, so it starts as null rather than false, and unboxing it
     * without a null check throws NullPointerException.
     */
    public Boolean checked;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
