/*
 * Models an order record. dp, a GetObligGroup, carries one group with its totals, discounts and
 * status codes, and allsp holds that group's product lines as GetObligChild items. clearData lets
 * one ObligBean hold a list of further ObligBean records, and each GetObligChild can in turn carry
 * pjData, a list of more GetObligChild items. Every field is public, and many also have a getter
 * and setter, so direct access and the accessors read and write the same storage. Nothing here
 * checks values: statuses, prices and counts stay exactly as they were set.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;
import java.util.List;

public class ObligBean {//我的订单

    /**
     * dp : {"dp_pic":"","dp_id":"","dp_name":"","dp_sum":"","dp_price":"","dp_yfprice":"","dp_yhprice":"","ispay":"","list_ddzt":0,"list_plzt":"","checkbox":false}
     * allsp : [{"list_id":"","list_userid":"","list_cpid":"","list_cpname":"","list_cpprice":"","list_cpgg":"","list_sum":0,"list_zfzt":"","list_scjg":"","list_pic":""}]
     */

    public String list_date;
    /**
     * These fields, together with list_date just above, have no getters or setters and are reached
     * only as public fields. They are separate from the same-named list_date and list_receipt
     * fields in GetObligGroup.
     */
    public String list_paytime;
    public String list_receipt;
    public String list_createtime;
    /**
     * allsp is declared as ArrayList, not List, so anything assigned to it through the field or
     * through setAllsp must be an ArrayList.
     */
    public ArrayList<GetObligChild> allsp;
    public GetObligGroup dp;
    /**
     * clearData nests whole ObligBean records inside this one, and each inner record may carry its
     * own clearData. Code that walks the records must stop where a list is null.
     */
    public ArrayList<ObligBean> clearData;

    /**
     * As a non-static inner class, each GetObligChild is tied to an enclosing ObligBean and cannot
     * be created without one.
     */
    public class GetObligChild{
        /**
         * list_id : 1
         * list_userid : T2016031017354
         * list_cpid : SP1601120001
         * list_cpname : 天猫超市 伊利欣活儿童成人牛奶饮品 200ml/盒12盒益生元无菌包装
         * list_cpprice : 52.00
         * list_cpgg :
         * list_sum : 1
         * list_zfzt : 0
         * list_scjg : 48.8
         * list_pic : FileUpload/UploadFile/prodpic/2015-12-31/2a288579-1687-46f2-b5b3-9887c3715f3d.jpg
         */

        public String list_id;
        public String list_userid;
        public String list_cpid;
        /**
         * list_tkzt and list_ddzt also exist on GetObligGroup. The two levels store them
         * independently, so changing a line item's code leaves the group's code as it was.
         */
        public String list_tkzt;
        public String list_ddzt;
        public String list_cpname;
        public String list_cpprice;
        public String list_cpgg;
        /**
         * list_sum is an int, so an unset quantity reads 0. The price fields beside it are strings
         * that read null when unset and must be parsed before any arithmetic; the sample above
         * shows values such as 52.00 and 48.8 kept as text.
         */
        public int list_sum;
        /**
         * This list_zfzt belongs to the line item and is separate from GetObligGroup.list_zfzt;
         * neither is updated when the other changes.
         */
        public String list_zfzt;
        public String list_scjg;
        public String list_pic;
        /**
         * pfNum is a primitive double, so it reads 0.0 until set and can never be null.
         */
        public double pfNum;
        public String pictype;
        /**
         * pjData nests further GetObligChild items inside one item. ProductClearPjBean uses this
         * same element type for its own pjData list.
         */
        public List<GetObligChild> pjData;

        /**
         * p_isdj and p_issj use the same names as two fields on ProductInfo, but these are
         * separate per-item strings, and nothing here links the two classes.
         */
        public String p_isdj;
        public String p_issj;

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

        /**
         * Returns the stored list itself, so callers that modify it change this item's pjData.
         */
        public List<GetObligChild> getPjData() {
            return pjData;
        }

        public void setPjData(List<GetObligChild> pjData) {
            this.pjData = pjData;
        }

        public String getList_tkzt() {
            return list_tkzt;
        }

        public void setList_tkzt(String list_tkzt) {
            this.list_tkzt = list_tkzt;
        }

        public String getList_ddzt() {
            return list_ddzt;
        }

        public void setList_ddzt(String list_ddzt) {
            this.list_ddzt = list_ddzt;
        }

        public double getPfNum() {
            return pfNum;
        }

        public void setPfNum(double pfNum) {
            this.pfNum = pfNum;
        }

        public String getPictype() {
            return pictype;
        }

        public void setPictype(String pictype) {
            this.pictype = pictype;
        }

        public String getList_id() {
            return list_id;
        }

        public void setList_id(String list_id) {
            this.list_id = list_id;
        }

        public String getList_userid() {
            return list_userid;
        }

        public void setList_userid(String list_userid) {
            this.list_userid = list_userid;
        }

        public String getList_cpid() {
            return list_cpid;
        }

        public void setList_cpid(String list_cpid) {
            this.list_cpid = list_cpid;
        }

        /**
         * 所属店铺
         */
        public String list_dpid;

        public String getList_dpid() {
            return list_dpid;
        }

        public void setList_dpid(String list_dpid) {
            this.list_dpid = list_dpid;
        }

        public String getList_cpname() {
            return list_cpname;
        }

        public void setList_cpname(String list_cpname) {
            this.list_cpname = list_cpname;
        }

        public String getList_cpprice() {
            return list_cpprice;
        }

        public void setList_cpprice(String list_cpprice) {
            this.list_cpprice = list_cpprice;
        }

        public String getList_cpgg() {
            return list_cpgg;
        }

        public void setList_cpgg(String list_cpgg) {
            this.list_cpgg = list_cpgg;
        }

        public int getList_sum() {
            return list_sum;
        }

        public void setList_sum(int list_sum) {
            this.list_sum = list_sum;
        }

        public String getList_zfzt() {
            return list_zfzt;
        }

        public void setList_zfzt(String list_zfzt) {
            this.list_zfzt = list_zfzt;
        }

        public String getList_scjg() {
            return list_scjg;
        }

        public void setList_scjg(String list_scjg) {
            this.list_scjg = list_scjg;
        }

        public String getList_pic() {
            return list_pic;
        }

        public void setList_pic(String list_pic) {
            this.list_pic = list_pic;
        }

    }

    /**
     * Also a non-static inner class of ObligBean. Apart from checkbox and list_relate, every field
     * is a String, so amounts such as dp_price or prodtotal and codes such as list_ddzt must be
     * parsed by callers, and any unset field reads null.
     */
    public class GetObligGroup{
        /**
         * dp_pic :
         * dp_id :
         * dp_name :
         * dp_sum :
         * dp_price :
         * dp_yfprice :
         * dp_yhprice :
         * ispay :
         * list_ddzt : 0
         * list_plzt :
         * checkbox : false
         */

        public String dp_pic;
        public String dp_id;
        public String dp_name;
        public String dp_sum;
        public String dp_price;
        public String dp_yfprice;
        public String dp_yhprice;
        public String ispay;
        public String list_ddzt;
        public String list_zfzt;//支付状态  0 未支付、 1 已支付
        public String list_djzt;//冻结状态  0 未支付、 1 已支付
        public String list_tkzt;//退款状态  0 未退款、 1 已退款
        public String list_plzt;//是否评论
        /**
         * list_relate is typed Object, so its runtime type is whatever value was assigned, and
         * callers must check that type before casting.
         */
        public Object list_relate;
        public String list_date;//创建时间
        public String list_isSentDelayed;//是否申请发货延时 y是 n否
        public String list_isReciveDelayed;//是否申请收货延时 y是 n否
        public String list_dplistnumber;
        public String jmprice;//礼券抵扣
        public String dpcouponprice;//店铺红包抵扣
        public String ptcouponprice;//平台红包抵扣
        /**
         * This list_receipt is separate from the top-level ObligBean.list_receipt; setting one
         * does not change the other.
         */
        public String list_receipt;
        /**
         * prodtotal has no getter or setter and is reached only as a public field.
         */
        public String prodtotal;

        public String getList_receipt() {
            return list_receipt;
        }

        public void setList_receipt(String list_receipt) {
            this.list_receipt = list_receipt;
        }

        public String getJmprice() {
            return jmprice;
        }

        public void setJmprice(String jmprice) {
            this.jmprice = jmprice;
        }

        public String getDpcouponprice() {
            return dpcouponprice;
        }

        public void setDpcouponprice(String dpcouponprice) {
            this.dpcouponprice = dpcouponprice;
        }

        public String getPtcouponprice() {
            return ptcouponprice;
        }

        public void setPtcouponprice(String ptcouponprice) {
            this.ptcouponprice = ptcouponprice;
        }

        public Object getList_relate() {
            return list_relate;
        }

        public void setList_relate(Object list_relate) {
            this.list_relate = list_relate;
        }

        public String getList_isSentDelayed() {
            return list_isSentDelayed;
        }

        public void setList_isSentDelayed(String list_isSentDelayed) {
            this.list_isSentDelayed = list_isSentDelayed;
        }

        public String getList_isReciveDelayed() {
            return list_isReciveDelayed;
        }

        public void setList_isReciveDelayed(String list_isReciveDelayed) {
            this.list_isReciveDelayed = list_isReciveDelayed;
        }

        public String getList_date() {
            return list_date;
        }

        public void setList_date(String list_date) {
            this.list_date = list_date;
        }

        public String getList_djzt() {
            return list_djzt;
        }

        public void setList_djzt(String list_djzt) {
            this.list_djzt = list_djzt;
        }

        /**
         * checkbox : false
         */
        public boolean checkbox;

        /**
         * checkbox is a primitive, so a new group starts unchecked (false) and, unlike the String
         * status fields, can never be null.
         */
        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getList_dplistnumber() {
            return list_dplistnumber;
        }

        public void setList_dplistnumber(String list_dplistnumber) {
            this.list_dplistnumber = list_dplistnumber;
        }

        public String getList_zfzt() {
            return list_zfzt;
        }

        public void setList_zfzt(String list_zfzt) {
            this.list_zfzt = list_zfzt;
        }

        public String getDp_name() {
            return dp_name;
        }

        public void setDp_name(String dp_name) {
            this.dp_name = dp_name;
        }

        public String getDp_pic() {
            return dp_pic;
        }

        public void setDp_pic(String dp_pic) {
            this.dp_pic = dp_pic;
        }

        public String getDp_sum() {
            return dp_sum;
        }

        public void setDp_sum(String dp_sum) {
            this.dp_sum = dp_sum;
        }

        public String getDp_price() {
            return dp_price;
        }

        public void setDp_price(String dp_price) {
            this.dp_price = dp_price;
        }

        public String getDp_yfprice() {
            return dp_yfprice;
        }

        public void setDp_yfprice(String dp_yfprice) {
            this.dp_yfprice = dp_yfprice;
        }

        public String getDp_yhprice() {
            return dp_yhprice;
        }

        public void setDp_yhprice(String dp_yhprice) {
            this.dp_yhprice = dp_yhprice;
        }

        public String getIspay() {
            return ispay;
        }

        public void setIspay(String ispay) {
            this.ispay = ispay;
        }

        public String getList_ddzt() {
            return list_ddzt;
        }

        public void setList_ddzt(String list_ddzt) {
            this.list_ddzt = list_ddzt;
        }

        public String getList_tkzt() {
            return list_tkzt;
        }

        public void setList_tkzt(String list_tkzt) {
            this.list_tkzt = list_tkzt;
        }

        public String getList_plzt() {
            return list_plzt;
        }

        public void setList_plzt(String list_plzt) {
            this.list_plzt = list_plzt;
        }
    }

    /**
     * Returns the live clearData list, not a copy, so adding or removing records through it
     * changes this ObligBean.
     */
    public ArrayList<ObligBean> getClearData() {
        return clearData;
    }

    public void setClearData(ArrayList<ObligBean> clearData) {
        this.clearData = clearData;
    }

    public GetObligGroup getDp() {
        return dp;
    }

    public void setDp(GetObligGroup dp) {
        this.dp = dp;
    }

    /**
     * The list returned here is likewise the stored one, so edits through it change this record's
     * line items.
     */
    public ArrayList<GetObligChild> getAllsp() {
        return allsp;
    }

    public void setAllsp(ArrayList<GetObligChild> allsp) {
        this.allsp = allsp;
    }
}
