/*
 * Holds a list of GetClfyYj cat_id/cat_name pairs; getData and setData share the list reference
 * rather than copying it.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ClfyYjBean {

    public List<GetClfyYj> data;

    public List<GetClfyYj> getData() {
        return data;
    }

    public void setData(List<GetClfyYj> data) {
        this.data = data;
    }

    public class GetClfyYj{
        public String cat_id;
        public String cat_name;
    }
}
