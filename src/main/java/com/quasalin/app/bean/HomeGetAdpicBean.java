/*
 * Holds a list of entries, each with ten public string fields.
 */
package com.quasalin.app.bean;

import java.util.List;

public class HomeGetAdpicBean {

    public List<getAdpicBean> data;

    /**
     * Only wl_url and wl_lx have getters and setters; the other eight fields, including those
     * declared after the methods, are read and written directly.
     */
    public class getAdpicBean {
        public String wl_pic;
        public String wl_url;
        public String wl_cateid;
        public String wl_prodid;
        public String wl_catepid;
        public String wl_lx;

        public String getWl_url() {

            return wl_url;
        }

        public void setWl_url(String wl_url) {
            this.wl_url = wl_url;
        }
        public String getWl_lx() {
            return wl_lx;
        }

        public void setWl_lx(String wl_lx) {
            this.wl_lx = wl_lx;
        }

        public String wl_starttime;
        public String wl_linkid;
        public String wl_endtime;
        public String wl_endid;
    }
}
