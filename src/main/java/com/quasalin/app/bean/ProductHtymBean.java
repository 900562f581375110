/*
 * Holds one htym record as six public string fields, plus ymData, a list of further
 * ProductHtymBean records. The same class can serve as a single entry and as the holder of the
 * list. Only ymData has a getter and setter; every other field is reached directly.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 疾病预防  和弦欲苗
 */
public class ProductHtymBean {


    /**
     * htym_id : 4
     * htym_code : T2016033118443
     * htym_couplet : 哈哈哈哈哈哈
     * htym_ymcs : 2
     * htym_file : text
     * htym_date : 2016-03-30  12:00:00
     */

    public String htym_id;
    public String htym_code;
    public String htym_couplet;
    public String htym_ymcs;
    public String htym_file;
    public String htym_date;
    public List<ProductHtymBean> ymData;

    public List<ProductHtymBean> getYmData() {
        return ymData;
    }

    public void setYmData(List<ProductHtymBean> ymData) {
        this.ymData = ymData;
    }
}
