package com.quasalin.app.bean;

/**
 * 运费模板尺寸重量: package length, width and height (p_bzccc, p_bzcck, p_bzccg), volume p_wltj and
 * weight p_wlzl, cached as JSON under "json".
 */
public class MyStoreAddYfmbBean {

    public String p_bzccc;
    public String p_bzcck;
    public String p_bzccg;
    public String p_wltj;
    public String p_wlzl;

    public void setP_bzccc(String p_bzccc) {
        this.p_bzccc = p_bzccc;
    }

    public void setP_bzcck(String p_bzcck) {
        this.p_bzcck = p_bzcck;
    }

    public void setP_bzccg(String p_bzccg) {
        this.p_bzccg = p_bzccg;
    }

    public void setP_wltj(String p_wltj) {
        this.p_wltj = p_wltj;
    }

    public void setP_wlzl(String p_wlzl) {
        this.p_wlzl = p_wlzl;
    }
}
