/*
 * Holds a list of entries, each pairing one ProvinceBean with a sondata list of CityBean items;
 * both types carry a name and an id string.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 省市区
 */

public class SsqAreaBean {

    public List<GetSsqArea> data;

    public class GetSsqArea {

        public ProvinceBean province;
        public List<CityBean> sondata;
    }

    public class ProvinceBean {

        public String name;
        public String provinceid;
    }

    public class CityBean {

        public String name;
        public String cityid;
    }
}
