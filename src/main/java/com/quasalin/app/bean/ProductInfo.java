/*
 * Represents one product line as public fields with a getter and setter for each: identity, spec,
 * quantity, price strings, two selection flags and a picture path. childData groups further
 * ProductInfo entries under string keys, so the entries form a tree of any depth.
 * PayInfoBean.allsp holds these items. toString prints every field and walks childData through the
 * nested entries' own toString.
 */
package com.quasalin.app.bean;

import java.util.List;
import java.util.Map;

/**
 * 支付信息
 */
public class ProductInfo {
    //二级条目
    public Map<String,List<ProductInfo>> childData;

    /**
     * g_id : b2025208258b40a3b5b7e6383f5454d6
     * g_gwcgg : 3L
     * checked : false
     * checkedbox : false
     * g_sum : 1
     * p_photopic : photo/T1603260081/images/1.jpg
     * p_id : T16032600812
     * p_title : 嘟嘟鸟L号奶糕呵护肚肚 今日宠促销至2016/04/15 01:00:00
     * p_bbjg : 128
     * p_isdj : n
     * p_issj : n
     * p_scjg : 168.0
     * p_spgg :
     * p_spggjg :
     * pictype : pet
     */

    public String g_id;
    public String g_gwcgg;
    /**
     * checked and checkedbox are two independent primitive flags. Both start false, and setting
     * one never changes the other.
     */
    public boolean checked;
    public boolean checkedbox;
    /**
     * g_sum is an int, so it reads 0 when unset, while the price fields p_bbjg and p_scjg are
     * strings that read null.
     */
    public int g_sum;
    public String p_photopic;
    public String p_id;
    public String p_title;
    public String p_bbjg;
    public String p_isdj;
    public String p_issj;
    public String p_scjg;
    /**
     * p_spgg and p_spggjg are typed Object, so they hold whatever value was assigned, and toString
     * prints them through that value's own toString.
     */
    public Object p_spgg;
    public Object p_spggjg;
    public String pictype;

    /**
     * String fields are wrapped in single quotes, while childData, the booleans, g_sum and the two
     * Object fields are printed bare. A null String still appears in quotes, for example
     * g_id='null'. childData prints through the Map's toString, which calls toString on every
     * nested ProductInfo, so the output grows with the whole tree.
     */
    @Override
    public String toString() {
        return "ProductInfo{" +
                "childData=" + childData +
                ", g_id='" + g_id + '\'' +
                ", g_gwcgg='" + g_gwcgg + '\'' +
                ", checked=" + checked +
                ", checkedbox=" + checkedbox +
                ", g_sum=" + g_sum +
                ", p_photopic='" + p_photopic + '\'' +
                ", p_id='" + p_id + '\'' +
                ", p_title='" + p_title + '\'' +
                ", p_bbjg='" + p_bbjg + '\'' +
                ", p_isdj='" + p_isdj + '\'' +
                ", p_issj='" + p_issj + '\'' +
                ", p_scjg='" + p_scjg + '\'' +
                ", p_spgg=" + p_spgg +
                ", p_spggjg=" + p_spggjg +
                ", pictype='" + pictype + '\'' +
                '}';
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this entry's children.
     */
    public Map<String, List<ProductInfo>> getChildData() {
        return childData;
    }

    public void setChildData(Map<String, List<ProductInfo>> childData) {
        this.childData = childData;
    }

    public String getP_issj() {
        return p_issj;
    }

    public void setP_issj(String p_issj) {
        this.p_issj = p_issj;
    }

    public String getP_isdj() {
        return p_isdj;
    }

    public void setP_isdj(String p_isdj) {
        this.p_isdj = p_isdj;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_gwcgg() {
        return g_gwcgg;
    }

    public void setG_gwcgg(String g_gwcgg) {
        this.g_gwcgg = g_gwcgg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedbox() {
        return checkedbox;
    }

    public void setCheckedbox(boolean checkedbox) {
        this.checkedbox = checkedbox;
    }

    public int getG_sum() {
        return g_sum;
    }

    public void setG_sum(int g_sum) {
        this.g_sum = g_sum;
    }

    public String getP_photopic() {
        return p_photopic;
    }

    public void setP_photopic(String p_photopic) {
        this.p_photopic = p_photopic;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_bbjg() {
        return p_bbjg;
    }

    public void setP_bbjg(String p_bbjg) {
        this.p_bbjg = p_bbjg;
    }

    public String getP_scjg() {
        return p_scjg;
    }

    public void setP_scjg(String p_scjg) {
        this.p_scjg = p_scjg;
    }

    public Object getP_spgg() {
        return p_spgg;
    }

    public void setP_spgg(Object p_spgg) {
        this.p_spgg = p_spgg;
    }

    public Object getP_spggjg() {
        return p_spggjg;
    }

    public void setP_spggjg(Object p_spggjg) {
        this.p_spggjg = p_spggjg;
    }
}
