/*
 * Holds one record of htqc string fields, plus qcData, a list of further ProductHtqcBean records.
 * One object can therefore act as a single record, as a container of records, or both.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ProductHtqcBean {

    public String htqc_id;
    public String htqc_code;
    public String htqc_type;
    public String htqc_qccs;
    public String htqc_date;
    public List<ProductHtqcBean> qcData;

    public List<ProductHtqcBean> getQcData() {
        return qcData;
    }

    public void setQcData(List<ProductHtqcBean> qcData) {
        this.qcData = qcData;
    }
}
