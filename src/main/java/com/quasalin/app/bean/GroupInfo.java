package com.quasalin.app.bean;

import java.util.ArrayList;

/**
 * 购物车店铺分组: the cart's shop entry (GetShopCarBean.ShopCarDp: dp_id, dp_name, dp_pic,
 * dpcheckbox). group carries the ticked shops to BlanceActivity as JSON.
 */
public class GroupInfo extends GetShopCarBean.ShopCarDp {

    public ArrayList<GroupInfo> group;

    public GroupInfo() {
        new GetShopCarBean().super();
    }

    public ArrayList<GroupInfo> getGroup() {
        return group;
    }

    public void setGroup(ArrayList<GroupInfo> group) {
        this.group = group;
    }
}
