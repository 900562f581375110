package com.quasalin.app.bean;

import java.util.List;

/**
 * 添加广告位资料 (Czdpadver/getAdverinfo): the shop's categories, link types, goods and pets an ad
 * can point to. prodpath is the picture prefix of the goods and pets.
 */
public class AddAdverBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prodpath;
        private List<DpflBean> dpfl;
        private List<WlTypeBean> wl_type;
        private List<CatlistBean> catlist;
        private List<ProdlistBean> prodlist;
        private List<CwlistBean> cwlist;

        public String getProdpath() {
            return prodpath;
        }

        public List<DpflBean> getDpfl() {
            return dpfl;
        }

        public List<WlTypeBean> getWl_type() {
            return wl_type;
        }

        public List<CatlistBean> getCatlist() {
            return catlist;
        }

        public List<ProdlistBean> getProdlist() {
            return prodlist;
        }

        public List<CwlistBean> getCwlist() {
            return cwlist;
        }

        /**
         * An ad slot's shop category.
         */
        public static class DpflBean {
            private String fl_id;
            private String fl_name;

            public String getFl_id() {
                return fl_id;
            }

            public String getFl_name() {
                return fl_name;
            }
        }

        /**
         * A link type: dict_name shown, dict_value sent as wl_type.
         */
        public static class WlTypeBean {
            private String dict_name;
            private String dict_value;

            public String getDict_name() {
                return dict_name;
            }

            public String getDict_value() {
                return dict_value;
            }
        }

        /**
         * A first-level goods category and its second-level ones. is_check is null until the
         * user (or the saved choice) ticks or clears it.
         */
        public static class CatlistBean {
            private String id;
            private String dp_flname;
            private Boolean is_check;
            private List<CatBean> cat;

            public String getId() {
                return id;
            }

            public String getDp_flname() {
                return dp_flname;
            }

            public Boolean getIs_check() {
                return is_check;
            }

            public void setIs_check(Boolean is_check) {
                this.is_check = is_check;
            }

            public List<CatBean> getCat() {
                return cat;
            }

            public static class CatBean {
                private String id;
                private String dp_flname;
                private Boolean is_check;

                public String getId() {
                    return id;
                }

                public String getDp_flname() {
                    return dp_flname;
                }

                public Boolean getIs_check() {
                    return is_check;
                }

                public void setIs_check(Boolean is_check) {
                    this.is_check = is_check;
                }
            }
        }

        /**
         * A goods an ad can open; the picture is prodpath + p_picname + "400" + p_pictype.
         */
        public static class ProdlistBean {
            private String p_id;
            private String p_title;
            private String p_picname;
            private String p_pictype;
            private boolean is_check;

            public String getP_id() {
                return p_id;
            }

            public String getP_title() {
                return p_title;
            }

            public String getP_picname() {
                return p_picname;
            }

            public String getP_pictype() {
                return p_pictype;
            }

            public boolean is_check() {
                return is_check;
            }

            public void setIs_check(boolean is_check) {
                this.is_check = is_check;
            }
        }

        /**
         * A pet an ad can open: the same entry as a goods.
         */
        public static class CwlistBean extends ProdlistBean {
        }
    }
}
