/*
 * Holds a home-screen style response: an int result, a message and a DataBean with three lists,
 * pickMod, posMod and notMod. Each list entry carries mod_id, mod_pic and mod_name. PickModBean
 * and PosModBean are built through a three-argument constructor and define value equality over
 * those three fields, so list lookups and hash sets treat equal-valued entries as one. NotModBean
 * defines neither, so its instances compare only by identity.
 */
package com.quasalin.app.bean;

import java.util.List;

public class ShouyeBean {

    private DataBean data;
    private String msg;
    /**
     * An int, unlike the String result in the other beans, so an absent value reads as 0, not
     * null.
     */
    private int result;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested; the three lists are independent and any of them may stay null.
     */
    public static class DataBean {
        private List<PickModBean> pickMod;
        private List<PosModBean> posMod;
        private List<NotModBean> notMod;

        public List<PickModBean> getPickMod() {
            return pickMod;
        }

        public void setPickMod(List<PickModBean> pickMod) {
            this.pickMod = pickMod;
        }

        public List<PosModBean> getPosMod() {
            return posMod;
        }

        public void setPosMod(List<PosModBean> posMod) {
            this.posMod = posMod;
        }

        public List<NotModBean> getNotMod() {
            return notMod;
        }

        public void setNotMod(List<NotModBean> notMod) {
            this.notMod = notMod;
        }

        /**
         * Declares only the three-argument constructor, so Java provides no no-argument one for
         * this class.
         */
        public static class PickModBean {

            private String mod_id;
            private String mod_pic;
            private String mod_name;

            public String getMod_id() {
                return mod_id;
            }

            public void setMod_id(String mod_id) {
                this.mod_id = mod_id;
            }

            public String getMod_pic() {
                return mod_pic;
            }

            public void setMod_pic(String mod_pic) {
                this.mod_pic = mod_pic;
            }

            public String getMod_name() {
                return mod_name;
            }

            public void setMod_name(String mod_name) {
                this.mod_name = mod_name;
            }

            /**
             * Arguments come in the order id, name, pic, which differs from the field declaration
             * order id, pic, name; swapping the last two silently stores them in the wrong fields.
             */
            public PickModBean(String mod_id, String mod_name, String mod_pic) {
                this.mod_id = mod_id;
                this.mod_name = mod_name;
                this.mod_pic = mod_pic;
            }

            @Override
            public boolean equals(Object o) {
                // Same reference is equal at once, skipping the field checks.
                if (this == o) return true;
                // getClass rather than instanceof, so an instance of a subclass, or a PosModBean
                // with identical values, is never equal to a PickModBean.
                if (o == null || getClass() != o.getClass()) return false;

                PickModBean that = (PickModBean) o;

                // Null-safe comparison: two null mod_id values count as equal; a null on one side
                // only does not.
                if (mod_id != null ? !mod_id.equals(that.mod_id) : that.mod_id != null) return false;
                if (mod_name != null ? !mod_name.equals(that.mod_name) : that.mod_name != null) return false;
                // The last field decides the result once the first two match, using the same null
                // rule.
                return mod_pic != null ? mod_pic.equals(that.mod_pic) : that.mod_pic == null;

            }

            @Override
            public int hashCode() {
                // Combines the three fields with the 31 multiplier, using 0 for null, so equal
                // objects always get equal codes; with mod_id "a" (hash 97) and the other two null
                // the result is 97 × 31 × 31 = 93217, and with all three null it is 0.
                int result = mod_id != null ? mod_id.hashCode() : 0;
                result = 31 * result + (mod_name != null ? mod_name.hashCode() : 0);
                result = 31 * result + (mod_pic != null ? mod_pic.hashCode() : 0);
                return result;
            }
        }

        /**
         * Same shape and rules as PickModBean but a distinct class, so equality never crosses
         * between the two even with identical field values.
         */
        public static class PosModBean {

            private String mod_id;
            private String mod_pic;
            private String mod_name;

            public String getMod_id() {
                return mod_id;
            }

            public void setMod_id(String mod_id) {
                this.mod_id = mod_id;
            }

            public String getMod_pic() {
                return mod_pic;
            }

            public void setMod_pic(String mod_pic) {
                this.mod_pic = mod_pic;
            }

            public String getMod_name() {
                return mod_name;
            }

            public void setMod_name(String mod_name) {
                this.mod_name = mod_name;
            }

            /**
             * Argument order is again id, name, pic, not the field order.
             */
            public PosModBean(String mod_id, String mod_name, String mod_pic) {
                this.mod_id = mod_id;
                this.mod_name = mod_name;
                this.mod_pic = mod_pic;
            }

            @Override
            public boolean equals(Object o) {
                // Same-reference check first, then the getClass guard, then the three null-safe
                // field comparisons.
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                PosModBean that = (PosModBean) o;

                if (mod_id != null ? !mod_id.equals(that.mod_id) : that.mod_id != null) return false;
                if (mod_name != null ? !mod_name.equals(that.mod_name) : that.mod_name != null) return false;
                return mod_pic != null ? mod_pic.equals(that.mod_pic) : that.mod_pic == null;

            }

            @Override
            public int hashCode() {
                // Same 31-based combination as PickModBean, so equal fields give the same code
                // here too.
                int result = mod_id != null ? mod_id.hashCode() : 0;
                result = 31 * result + (mod_name != null ? mod_name.hashCode() : 0);
                result = 31 * result + (mod_pic != null ? mod_pic.hashCode() : 0);
                return result;
            }
        }

        /**
         * Declares no constructor, so Java supplies a no-argument one; it also keeps Object's
         * equals and hashCode, so two entries with identical fields are still different in lists
         * and sets.
         */
        public static class NotModBean {

            private String mod_id;
            private String mod_pic;
            private String mod_name;

            public String getMod_id() {
                return mod_id;
            }

            public void setMod_id(String mod_id) {
                this.mod_id = mod_id;
            }

            public String getMod_pic() {
                return mod_pic;
            }

            public void setMod_pic(String mod_pic) {
                this.mod_pic = mod_pic;
            }

            public String getMod_name() {
                return mod_name;
            }

            public void setMod_name(String mod_name) {
                this.mod_name = mod_name;
            }
        }
    }
}
