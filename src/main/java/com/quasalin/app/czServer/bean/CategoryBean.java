/*
 * Holds a parsed category response: a result code, a message, a list of strings, and a data object
 * with two separate lists of category entries, ConCatBean and ObjCatBean. Callers reach entries
 * through getData() and then getConCat() or getObjCat(). Each layer stays null until something
 * sets it, so each step needs a null check before going deeper. The nested classes are static, so
 * they can be created without a CategoryBean instance and are named
 * CategoryBean.DataBean.ConCatBean and so on.
 */
package com.quasalin.app.czServer.bean;

import java.util.List;

public class CategoryBean {

    private DataBean data;
    private String msg;
    private String result;

    /**
     * The getter returns the stored list itself, not a copy. A caller that adds or removes items
     * therefore changes this bean's state for every other holder of the same object.
     */
    private List<String> imgprefix;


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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public void setImgprefix(List<String> imgprefix) {
        this.imgprefix = imgprefix;
    }

    /**
     * Groups the two entry lists. Both are null until set, and a null list is not the same as an
     * empty one, so code must handle both cases.
     */
    public static class DataBean {
        private List<ConCatBean> conCat;
        private List<ObjCatBean> objCat;

        public List<ConCatBean> getConCat() {
            return conCat;
        }

        public void setConCat(List<ConCatBean> conCat) {
            this.conCat = conCat;
        }

        public List<ObjCatBean> getObjCat() {
            return objCat;
        }

        public void setObjCat(List<ObjCatBean> objCat) {
            this.objCat = objCat;
        }

        public static class ConCatBean {

            private String con_id;
            private String con_name;
            private String obj_indexpic;
            private String obj_listpic;
            /**
             * A boxed Boolean, so it has three states: true, false and null. Unboxing it directly,
             * as in if (bean.getZhuangtai()), throws NullPointerException when it was never set.
             */
            private Boolean zhuangtai;

            public Boolean getZhuangtai() {
                return zhuangtai;
            }

            public void setZhuangtai(Boolean zhuangtai) {
                this.zhuangtai = zhuangtai;
            }

            public String getCon_id() {
                return con_id;
            }

            public void setCon_id(String con_id) {
                this.con_id = con_id;
            }

            public String getCon_name() {
                return con_name;
            }

            public void setCon_name(String con_name) {
                this.con_name = con_name;
            }

            public String getObj_indexpic() {
                return obj_indexpic;
            }

            public void setObj_indexpic(String obj_indexpic) {
                this.obj_indexpic = obj_indexpic;
            }

            public String getObj_listpic() {
                return obj_listpic;
            }

            public void setObj_listpic(String obj_listpic) {
                this.obj_listpic = obj_listpic;
            }
        }

        /**
         * Shares obj_indexpic, obj_listpic and zhuangtai with ConCatBean, but the two types have
         * no common supertype. Code handling both kinds of entry must therefore treat each type on
         * its own.
         */
        public static class ObjCatBean {

            private String obj_id;
            private String obj_indexpic;
            private String obj_listpic;
            private String obj_name;
            private Boolean zhuangtai;

            public Boolean getZhuangtai() {
                return zhuangtai;
            }

            public void setZhuangtai(Boolean zhuangtai) {
                this.zhuangtai = zhuangtai;
            }

            public String getObj_id() {
                return obj_id;
            }

            public void setObj_id(String obj_id) {
                this.obj_id = obj_id;
            }

            public String getObj_indexpic() {
                return obj_indexpic;
            }

            public void setObj_indexpic(String obj_indexpic) {
                this.obj_indexpic = obj_indexpic;
            }

            public String getObj_listpic() {
                return obj_listpic;
            }

            public void setObj_listpic(String obj_listpic) {
                this.obj_listpic = obj_listpic;
            }

            public String getObj_name() {
                return obj_name;
            }

            public void setObj_name(String obj_name) {
                this.obj_name = obj_name;
            }
        }
    }
}
