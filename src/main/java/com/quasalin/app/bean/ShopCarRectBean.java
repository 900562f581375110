/*
 * Describes one cart entry as public p_ and pictype strings plus a choose flag, and can carry a
 * nested list of entries of its own type in rectData.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;

public class ShopCarRectBean {

    public String p_dpid;
    public String p_title;
    public String p_fhdq;
    public String p_photopic;
    public String p_id;
    public String pictype;
    public String p_bbjg;
    public String p_spyf;
    public String p_scjg;
    // 选择标识
    // true选中   false没选中
    public boolean choose;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Returns rectData itself, not a copy, so changes through either name touch the same list; it
     * is null until rectData is assigned.
     */
    public ArrayList<ShopCarRectBean> getClearlist() {
        return rectData;
    }

    public ArrayList<ShopCarRectBean> rectData;

}
