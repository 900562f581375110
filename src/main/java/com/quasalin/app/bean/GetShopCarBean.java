/*
 * Models a shopping-cart group: one ShopCarDp header, a list of ShopCarAllsp line items under it,
 * and a clearlist that nests further GetShopCarBean groups of the same shape. Every field is
 * public and also has a plain getter and setter, so callers may use either route, and neither
 * checks or copies anything. The boolean flags on both inner types start false and change only
 * through their setters or direct writes, so any selection state kept here lives only in these
 * objects.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;

public class GetShopCarBean {

    public ShopCarDp dp;
    public ArrayList<ShopCarAllsp> allsp;
    /**
     * Holds groups of the enclosing type itself, so the structure can nest to any depth; it is
     * null until set, like every other reference field here.
     */
    public ArrayList<GetShopCarBean> clearlist;

    public ArrayList<GetShopCarBean> getClearlist() {
        return clearlist;
    }

    public void setClearlist(ArrayList<GetShopCarBean> clearlist) {
        this.clearlist = clearlist;
    }

    public ShopCarDp getDp() {
        return dp;
    }

    public void setDp(ShopCarDp dp) {
        this.dp = dp;
    }

    public ArrayList<ShopCarAllsp> getAllsp() {
        return allsp;
    }

    public void setAllsp(ArrayList<ShopCarAllsp> allsp) {
        this.allsp = allsp;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing GetShopCarBean instance.
     */
    public class ShopCarAllsp {
        public String p_id;
        public String g_id;
        public String p_photopic;
        public String p_title;
        public String p_scjg;
        /**
         * Typed Object, as is p_spggjg, so any value can be stored; a reader must check the
         * runtime type before casting, or the cast fails with ClassCastException.
         */
        public Object p_spgg;
        public Object p_spggjg;
        public String p_bbjg;
        public String g_gwcgg;
        /**
         * Primitive int, so it reads 0 rather than null when never set.
         */
        public int g_sum;
        /**
         * The two flags, checked and checkedbox, each default false and are set independently;
         * nothing here keeps them in step.
         */
        public boolean checked;
        public boolean checkedbox;
        public String p_isdj;
        public String p_issj;
        public String pictype;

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

        public String getP_bbjg() {
            return p_bbjg;
        }

        public void setP_bbjg(String p_bbjg) {
            this.p_bbjg = p_bbjg;
        }

        public boolean isCheckedbox() {
            return checkedbox;
        }

        public void setCheckedbox(boolean checkedbox) {
            this.checkedbox = checkedbox;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getG_sum() {
            return g_sum;
        }

        public void setG_sum(int g_sum) {
            this.g_sum = g_sum;
        }

        public String getG_gwcgg() {
            return g_gwcgg;
        }

        public void setG_gwcgg(String g_gwcgg) {
            this.g_gwcgg = g_gwcgg;
        }
    }

    /**
     * Also a non-static inner class, with the same enclosing-instance rule as ShopCarAllsp.
     */
    public class ShopCarDp {
        public String id;
        public String dp_id;
        public String dp_name;
        public String dp_pic;
        /**
         * Defaults false and is not linked to the checked flags of the items in allsp, so any
         * group-level selection must be kept in step by the callers.
         */
        public boolean dpcheckbox;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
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

        public boolean isDpcheckbox() {
            return dpcheckbox;
        }

        public void setDpcheckbox(boolean dpcheckbox) {
            this.dpcheckbox = dpcheckbox;
        }
    }
}
