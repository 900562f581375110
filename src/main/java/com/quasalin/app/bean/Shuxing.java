package com.quasalin.app.bean;

/**
 * 商品参数: a GetCpcsBean.GetCpcs name/value pair built from p_spsxjg and read through getters.
 */
public class Shuxing extends GetCpcsBean.GetCpcs {

    public Shuxing(String name, String value) {
        new GetCpcsBean().super();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
