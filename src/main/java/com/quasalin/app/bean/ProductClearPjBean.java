/*
 * Carries a pjData list of ObligBean.GetObligChild items, the same element type that each
 * GetObligChild nests in its own pjData.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 查看评论
 */
public class ProductClearPjBean {
    public List<ObligBean.GetObligChild>pjData;

    public List<ObligBean.GetObligChild> getPjData() {
        return pjData;
    }

    public void setPjData(List<ObligBean.GetObligChild> pjData) {
        this.pjData = pjData;
    }
}
