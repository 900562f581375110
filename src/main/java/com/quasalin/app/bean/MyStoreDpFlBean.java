package com.quasalin.app.bean;

import java.util.List;

/**
 * 已选店铺分类: the ids ticked last time, cached as JSON under "dpflIdJson".
 */
public class MyStoreDpFlBean {

    public List<String> tempList;

    public void setTempList(List<String> tempList) {
        this.tempList = tempList;
    }
}
