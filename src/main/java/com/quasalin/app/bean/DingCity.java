package com.quasalin.app.bean;

/**
 * 定位城市: a city with the first letter it is sorted under.
 */
public class DingCity {

    private String first_name;

    public String getFirst_name() {
        return first_name;
    }
}
