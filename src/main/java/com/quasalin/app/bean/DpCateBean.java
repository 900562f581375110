/*
 * Holds a response with an int result, a message and a list of DataBean entries, each of which can
 * carry a list of SonBean children with the same five String fields. DataBean has only a
 * two-argument constructor, which fills dp_id and dp_flname; the other fields come from setters.
 * SonBean has no list of its own, so nesting stops at the second level.
 */
package com.quasalin.app.bean;

import java.util.List;

public class DpCateBean {

    /**
     * result is a primitive int, so it reads 0 until set.
     */
    private int result;
    private String msg;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Because its only declared constructor takes two arguments, Java adds no no-argument
     * constructor, so new DataBean() does not compile.
     */
    public static class DataBean {

        private String dp_flid;
        private String dp_orderid;
        private String dp_parname;
        private String dp_id;
        private String dp_flname;
        private List<SonBean> son;

        /**
         * For example, new DataBean("5", "x") leaves dp_flid, dp_orderid, dp_parname and son null,
         * so a caller iterating getSon() must check for null first.
         */
        public DataBean(String dp_id,String dp_flname){
            this.dp_id=dp_id;
            this.dp_flname=dp_flname;
        }

        public String getDp_parname() {
            return dp_parname;
        }

        public void setDp_parname(String dp_parname) {
            this.dp_parname = dp_parname;
        }
        public String getDp_orderid() {
            return dp_orderid;
        }

        public void setDp_orderid(String dp_orderid) {
            this.dp_orderid = dp_orderid;
        }

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getDp_flname() {
            return dp_flname;
        }

        public void setDp_flname(String dp_flname) {
            this.dp_flname = dp_flname;
        }

        public String getDp_flid() {
            return dp_flid;
        }

        public void setDp_flid(String dp_flid) {
            this.dp_flid = dp_flid;
        }

        public List<SonBean> getSon() {
            return son;
        }

        public void setSon(List<SonBean> son) {
            this.son = son;
        }

        /**
         * SonBean declares no constructor, so unlike DataBean it gets the default no-argument one.
         */
        public static class SonBean {

            private String dp_flid;
            private String dp_orderid;
            private String dp_parname;
            private String dp_id;
            private String dp_flname;

            public String getDp_orderid() {
                return dp_orderid;
            }

            public void setDp_orderid(String dp_orderid) {
                this.dp_orderid = dp_orderid;
            }

            public String getDp_parname() {
                return dp_parname;
            }

            public void setDp_parname(String dp_parname) {
                this.dp_parname = dp_parname;
            }

            public String getDp_id() {
                return dp_id;
            }

            public void setDp_id(String dp_id) {
                this.dp_id = dp_id;
            }

            public String getDp_flname() {
                return dp_flname;
            }

            public void setDp_flname(String dp_flname) {
                this.dp_flname = dp_flname;
            }

            public String getDp_flid() {
                return dp_flid;
            }

            public void setDp_flid(String dp_flid) {
                this.dp_flid = dp_flid;
            }
        }


    }
}
