/*
 * Holds a list of CacheJPushWL records with public fields, marked by the afinal @Table annotation
 * with the table name CacheJPushWlBean.
 */
package com.quasalin.app.bean;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "CacheJPushWlBean")
public class CacheJPushWlBean {

    public List<CacheJPushWL> data;

    /**
     * Non-static inner class, so each instance needs an enclosing CacheJPushWlBean; id is an int
     * and reads 0 until set.
     */
    public class CacheJPushWL{
        public int id;
        public String notify_type;
        public String notify_title;
        public String notify_subtitle;
        public String notify_date;
        public String notify_imgurl;
        public WLParamBean notify_parameters;

        public class WLParamBean{
            public String orderid;
        }
    }
}
