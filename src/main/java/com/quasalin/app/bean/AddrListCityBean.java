package com.quasalin.app.bean;

/**
 * 城市: SsqAreaBean.CityBean (name, cityid) with the setters the area pickers fill it through.
 */
public class AddrListCityBean extends SsqAreaBean.CityBean {

    public AddrListCityBean() {
        new SsqAreaBean().super();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
