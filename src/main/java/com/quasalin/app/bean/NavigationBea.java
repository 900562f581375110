/*
 * Holds a response made of an int result code, a message string and a DataBean that groups three
 * lists, pickNav, posNav and notNav. Every entry in those lists carries the same three string
 * fields: nav_id, nav_name and nav_pic. Each list has its own entry class, so a list of one kind
 * cannot hold entries of another kind. PickNavBean and PosNavBean compare by value through equals
 * and hashCode, while NotNavBean keeps Object identity. PickNavBean and NotNavBean can only be
 * built by passing all three values to their constructor.
 */
package com.quasalin.app.bean;

import java.util.List;

public class NavigationBea {


    /**
     * result : 1
     * msg :
     * data : {"notNav":[{"nav_id":"","nav_name":"","nav_pic":""}],"pickNav":[{"nav_id":"","nav_name":"","nav_pic":""}],"posNav":[{"nav_id":"","nav_name":"","nav_pic":""}]}
     */

    private int result;
    /**
     * msg and data are references, so both read null until a setter runs, while result, being a
     * primitive int, reads 0.
     */
    private String msg;
    /**
     * data stays null until setData is called, so code that reaches the lists through getData must
     * check for null first.
     */
    private DataBean data;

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
     * Each list getter returns the stored reference, not a copy, so adding or removing entries
     * through a returned list changes this DataBean. A list that was never set is null, not empty.
     */
    public static class DataBean {
        private List<PickNavBean> pickNav;

        public List<PickNavBean> getPickNav() {
            return pickNav;
        }

        public void setPickNav(List<PickNavBean> pickNav) {
            this.pickNav = pickNav;
        }

        public List<PosNavBean> getPosNav() {
            return posNav;
        }

        public void setPosNav(List<PosNavBean> posNav) {
            this.posNav = posNav;
        }

        public List<NotNavBean> getNotNav() {
            return notNav;
        }

        public void setNotNav(List<NotNavBean> notNav) {
            this.notNav = notNav;
        }

        /**
         * Like pickNav, these two lists start as null and are reached only through the accessors
         * above.
         */
        private List<PosNavBean> posNav;
        private List<NotNavBean> notNav;

        /**
         * Only the three-argument constructor is declared, so no no-argument constructor exists
         * and callers must supply nav_id, nav_name and nav_pic, any of which may be null.
         */
        public static class PickNavBean {
            private String nav_id;
            private String nav_name;
            private String nav_pic;

            public String getNav_id() {
                return nav_id;
            }

            public void setNav_id(String nav_id) {
                this.nav_id = nav_id;
            }

            public String getNav_name() {
                return nav_name;
            }

            public void setNav_name(String nav_name) {
                this.nav_name = nav_name;
            }

            public String getNav_pic() {
                return nav_pic;
            }

            public void setNav_pic(String nav_pic) {
                this.nav_pic = nav_pic;
            }

            public PickNavBean(String nav_id, String nav_name, String nav_pic) {
                this.nav_id = nav_id;
                this.nav_name = nav_name;
                this.nav_pic = nav_pic;
            }

            /**
             * Two entries are equal when all three fields match, and null matches only null. The
             * getClass test means a PickNavBean never equals a PosNavBean or a subclass instance,
             * even when every string is the same.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                PickNavBean that = (PickNavBean) o;

                // Each field is compared null-safely: if this side is null the other side must
                // also be null; otherwise String.equals decides, and the first mismatch returns
                // false at once.
                if (nav_id != null ? !nav_id.equals(that.nav_id) : that.nav_id != null) return false;
                if (nav_name != null ? !nav_name.equals(that.nav_name) : that.nav_name != null)
                    return false;
                return nav_pic != null ? nav_pic.equals(that.nav_pic) : that.nav_pic == null;

            }

            /**
             * Combines the three field hashes with the factor 31, so entries that equals treats as
             * equal get equal codes, and a null field adds 0. For nav_id "a" (hash 97) with the
             * other two fields null, the result is 97 * 31 * 31 = 93217. With longer strings the
             * int arithmetic simply wraps on overflow.
             */
            @Override
            public int hashCode() {
                int result = nav_id != null ? nav_id.hashCode() : 0;
                result = 31 * result + (nav_name != null ? nav_name.hashCode() : 0);
                result = 31 * result + (nav_pic != null ? nav_pic.hashCode() : 0);
                return result;
            }
        }

        /**
         * Has the same fields and value equality as PickNavBean but declares no constructor, so
         * the implicit no-argument one applies and the fields are filled through the setters.
         */
        public static class PosNavBean {
            private String nav_id;
            private String nav_name;
            private String nav_pic;

            public String getNav_id() {
                return nav_id;
            }

            public void setNav_id(String nav_id) {
                this.nav_id = nav_id;
            }

            public String getNav_name() {
                return nav_name;
            }

            public void setNav_name(String nav_name) {
                this.nav_name = nav_name;
            }

            public String getNav_pic() {
                return nav_pic;
            }

            public void setNav_pic(String nav_pic) {
                this.nav_pic = nav_pic;
            }

            /**
             * Applies the same field-by-field comparison as PickNavBean.equals, limited to
             * PosNavBean by the getClass test.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                PosNavBean that = (PosNavBean) o;

                if (nav_id != null ? !nav_id.equals(that.nav_id) : that.nav_id != null) return false;
                if (nav_name != null ? !nav_name.equals(that.nav_name) : that.nav_name != null)
                    return false;
                return nav_pic != null ? nav_pic.equals(that.nav_pic) : that.nav_pic == null;

            }

            /**
             * Uses the same 31-based combination as PickNavBean, so matching values produce the
             * same code in both classes, although equals still keeps the two classes apart.
             */
            @Override
            public int hashCode() {
                int result = nav_id != null ? nav_id.hashCode() : 0;
                result = 31 * result + (nav_name != null ? nav_name.hashCode() : 0);
                result = 31 * result + (nav_pic != null ? nav_pic.hashCode() : 0);
                return result;
            }
        }

        /**
         * Declares no equals or hashCode, so two NotNavBean instances with identical fields count
         * as different in a HashSet or in List.contains. Like PickNavBean, it has only the
         * three-argument constructor.
         */
        public static class NotNavBean {
            private String nav_id;
            private String nav_name;
            private String nav_pic;

            public String getNav_id() {
                return nav_id;
            }

            public void setNav_id(String nav_id) {
                this.nav_id = nav_id;
            }

            public String getNav_name() {
                return nav_name;
            }

            public void setNav_name(String nav_name) {
                this.nav_name = nav_name;
            }

            public String getNav_pic() {
                return nav_pic;
            }

            public void setNav_pic(String nav_pic) {
                this.nav_pic = nav_pic;
            }

            public NotNavBean(String nav_id, String nav_name, String nav_pic) {
                this.nav_id = nav_id;
                this.nav_name = nav_name;
                this.nav_pic = nav_pic;
            }
        }
    }
}
