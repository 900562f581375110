/*
 * Holds a list of entries with five public strings: date, listnumber, total, paytype and id.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MyPurseLqmxBean {

    public List<GetMyPurse> data;
    public class  GetMyPurse{
        public String date;
        public String listnumber;
        public String total;
        public String paytype;
        public String id;
    }
}
