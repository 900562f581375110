/*
 * Models a response carrying a result text, a message, a list of imgprefix strings and a data
 * section that groups adver entries and prod entries. The data section holds adver as a list of
 * lists, so its entries arrive already split into groups, and holds prod as a flat list whose
 * items each carry their own list of tag objects. Every class here is a plain holder with
 * accessors, and none implements Serializable, so Java object serialization of any of them throws
 * NotSerializableException.
 */
package com.quasalin.app.czHuoti.bean;

import java.util.List;

public class HuotiDpBean {

    private String result;
    private DataBean data;
    private String msg;
    /**
     * Nothing in these classes combines these strings with wl_pic, p_picname or pic, so any
     * joining of these values happens in callers.
     */
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference, which is null if it was never set, so callers need a
     * guard before iterating.
     */
    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    public static class DataBean {
        /**
         * The outer list holds groups and each inner list holds the entries of one group; for
         * example, two groups of three entries give getAdver().size() == 2 and
         * getAdver().get(0).size() == 3.
         */
        private List<List<AdverBean>> adver;
        private List<ProdBean> prod;

        public List<List<AdverBean>> getAdver() {
            return adver;
        }

        public void setAdver(List<List<AdverBean>> adver) {
            this.adver = adver;
        }

        public List<ProdBean> getProd() {
            return prod;
        }

        public void setProd(List<ProdBean> prod) {
            this.prod = prod;
        }

        public static class AdverBean {

            private String wl_pic;
            private String wl_catid;
            private String wl_spid;
            private String wl_dpid;
            private String wl_type;
            /**
             * This is the only primitive field in the file, so when never set it reads 0, whereas
             * the String fields read null.
             */
            private int type;

            public String getWl_pic() {
                return wl_pic;
            }

            public void setWl_pic(String wl_pic) {
                this.wl_pic = wl_pic;
            }

            public String getWl_catid() {
                return wl_catid;
            }

            public void setWl_catid(String wl_catid) {
                this.wl_catid = wl_catid;
            }

            public String getWl_spid() {
                return wl_spid;
            }

            public void setWl_spid(String wl_spid) {
                this.wl_spid = wl_spid;
            }

            public String getWl_dpid() {
                return wl_dpid;
            }

            public void setWl_dpid(String wl_dpid) {
                this.wl_dpid = wl_dpid;
            }

            public String getWl_type() {
                return wl_type;
            }

            public void setWl_type(String wl_type) {
                this.wl_type = wl_type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        public static class ProdBean {

            private String p_id;
            private String p_fhdq;
            private String p_title;
            private String p_userid;
            private String p_picname;
            private String pictype;
            private String p_price;
            /**
             * Each product holds its own tag list; a product without tags may carry null or an
             * empty list depending on what was set, so both cases need handling.
             */
            private List<PTagsBean> p_tags;

            public String getP_id() {
                return p_id;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public String getP_fhdq() {
                return p_fhdq;
            }

            public void setP_fhdq(String p_fhdq) {
                this.p_fhdq = p_fhdq;
            }

            public String getP_title() {
                return p_title;
            }

            public void setP_title(String p_title) {
                this.p_title = p_title;
            }

            public String getP_userid() {
                return p_userid;
            }

            public void setP_userid(String p_userid) {
                this.p_userid = p_userid;
            }

            public String getP_picname() {
                return p_picname;
            }

            public void setP_picname(String p_picname) {
                this.p_picname = p_picname;
            }

            public String getPictype() {
                return pictype;
            }

            public void setPictype(String pictype) {
                this.pictype = pictype;
            }

            public String getP_price() {
                return p_price;
            }

            public void setP_price(String p_price) {
                this.p_price = p_price;
            }

            public List<PTagsBean> getP_tags() {
                return p_tags;
            }

            public void setP_tags(List<PTagsBean> p_tags) {
                this.p_tags = p_tags;
            }

            /**
             * A tag pairs a name string with a pic string and holds nothing else.
             */
            public static class PTagsBean {

                private String name;
                private String pic;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }
    }
}
