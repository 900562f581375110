package com.quasalin.app.bean;

/**
 * 省份分组: SsqAreaBean.ProvinceBean (name, provinceid) with the setters the area pickers fill it
 * through.
 */
public class SsqAraeGroupBean extends SsqAreaBean.ProvinceBean {

    public SsqAraeGroupBean() {
        new SsqAreaBean().super();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
}
