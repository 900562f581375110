/*
 * Holds a response with an int status, a message and one nested DataBean record whose twenty-four
 * fields are all Strings, each with a plain getter and setter. Both the outer class and DataBean
 * implement Serializable, so a whole CwBean, record included, can be written with Java object
 * serialization. Nothing is parsed or checked: fields named with Date, flags and ids go in and
 * come out as text, and unset fields stay null.
 */
package com.quasalin.app.bean;

import java.io.Serializable;

/**
 * Serialization covers status, msg and data; msg is a String and data is the Serializable
 * DataBean, so it works whether these are set or null.
 */
public class CwBean implements Serializable{

    /**
     * status is a primitive int, so it reads 0 when never set, which cannot be told apart from a
     * status explicitly set to 0.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
     * DataBean must itself implement Serializable, or serializing a CwBean with non-null data
     * would throw NotSerializableException; being static, it needs no enclosing CwBean to be
     * created.
     */
    public static class DataBean implements Serializable {

        /**
         * The Date fields hold raw text, so sorting or comparing them needs parsing by the caller:
         * as text, "9" sorts after "10".
         */
        private String pet_bathDate;
        private String pet_phyDate;
        private String pet_inExpgDate;
        private String pet_outExpgDate;
        private String pet_vaceCateName;
        private String pet_vaceDate;
        private String pet_status;
        /**
         * pet_isRemind, pet_isjy and pet_status are Strings, not booleans or ints, so checks
         * against them are string comparisons made with equals.
         */
        private String pet_isRemind;
        private String pet_id;
        private String pet_userid;
        private String pet_name;
        private String pet_pic;
        private String pet_isjy;
        private String pet_sex;
        private String pet_breed;
        private String pet_breed_cate;
        private String pet_birthday_param;
        private String pet_hometime_param;
        /**
         * The _old fields have no link to pet_sex or the other fields: setting pet_sex leaves
         * pet_sex_old unchanged, so a caller that keeps both in step must set each.
         */
        private String pet_sex_old;
        /**
         * pet_breed and pet_breed_name, like pet_breed_cate and pet_breed_cate_name, are
         * independent; nothing here derives one from the other.
         */
        private String pet_breed_name;
        private String pet_breed_cate_name;
        private String pet_brand_name;
        private String pet_brand_old;
        private String pet_weight_old;

        /**
         * Each accessor reads or writes its one field directly, with no copying, trimming or null
         * check.
         */
        public String getPet_bathDate() {
            return pet_bathDate;
        }

        public void setPet_bathDate(String pet_bathDate) {
            this.pet_bathDate = pet_bathDate;
        }

        public String getPet_phyDate() {
            return pet_phyDate;
        }

        public void setPet_phyDate(String pet_phyDate) {
            this.pet_phyDate = pet_phyDate;
        }

        public String getPet_inExpgDate() {
            return pet_inExpgDate;
        }

        public void setPet_inExpgDate(String pet_inExpgDate) {
            this.pet_inExpgDate = pet_inExpgDate;
        }

        public String getPet_outExpgDate() {
            return pet_outExpgDate;
        }

        public void setPet_outExpgDate(String pet_outExpgDate) {
            this.pet_outExpgDate = pet_outExpgDate;
        }

        public String getPet_vaceCateName() {
            return pet_vaceCateName;
        }

        public void setPet_vaceCateName(String pet_vaceCateName) {
            this.pet_vaceCateName = pet_vaceCateName;
        }

        public String getPet_vaceDate() {
            return pet_vaceDate;
        }

        public void setPet_vaceDate(String pet_vaceDate) {
            this.pet_vaceDate = pet_vaceDate;
        }

        public String getPet_status() {
            return pet_status;
        }

        public void setPet_status(String pet_status) {
            this.pet_status = pet_status;
        }

        public String getPet_isRemind() {
            return pet_isRemind;
        }

        public void setPet_isRemind(String pet_isRemind) {
            this.pet_isRemind = pet_isRemind;
        }

        public String getPet_id() {
            return pet_id;
        }

        public void setPet_id(String pet_id) {
            this.pet_id = pet_id;
        }

        public String getPet_userid() {
            return pet_userid;
        }

        public void setPet_userid(String pet_userid) {
            this.pet_userid = pet_userid;
        }

        public String getPet_name() {
            return pet_name;
        }

        public void setPet_name(String pet_name) {
            this.pet_name = pet_name;
        }

        public String getPet_pic() {
            return pet_pic;
        }

        public void setPet_pic(String pet_pic) {
            this.pet_pic = pet_pic;
        }

        public String getPet_isjy() {
            return pet_isjy;
        }

        public void setPet_isjy(String pet_isjy) {
            this.pet_isjy = pet_isjy;
        }

        public String getPet_sex() {
            return pet_sex;
        }

        public void setPet_sex(String pet_sex) {
            this.pet_sex = pet_sex;
        }

        public String getPet_breed() {
            return pet_breed;
        }

        public void setPet_breed(String pet_breed) {
            this.pet_breed = pet_breed;
        }

        public String getPet_breed_cate() {
            return pet_breed_cate;
        }

        public void setPet_breed_cate(String pet_breed_cate) {
            this.pet_breed_cate = pet_breed_cate;
        }

        public String getPet_birthday_param() {
            return pet_birthday_param;
        }

        public void setPet_birthday_param(String pet_birthday_param) {
            this.pet_birthday_param = pet_birthday_param;
        }

        public String getPet_hometime_param() {
            return pet_hometime_param;
        }

        public void setPet_hometime_param(String pet_hometime_param) {
            this.pet_hometime_param = pet_hometime_param;
        }

        public String getPet_sex_old() {
            return pet_sex_old;
        }

        public void setPet_sex_old(String pet_sex_old) {
            this.pet_sex_old = pet_sex_old;
        }

        public String getPet_breed_name() {
            return pet_breed_name;
        }

        public void setPet_breed_name(String pet_breed_name) {
            this.pet_breed_name = pet_breed_name;
        }

        public String getPet_breed_cate_name() {
            return pet_breed_cate_name;
        }

        public void setPet_breed_cate_name(String pet_breed_cate_name) {
            this.pet_breed_cate_name = pet_breed_cate_name;
        }

        public String getPet_brand_name() {
            return pet_brand_name;
        }

        public void setPet_brand_name(String pet_brand_name) {
            this.pet_brand_name = pet_brand_name;
        }

        public String getPet_brand_old() {
            return pet_brand_old;
        }

        public void setPet_brand_old(String pet_brand_old) {
            this.pet_brand_old = pet_brand_old;
        }

        public String getPet_weight_old() {
            return pet_weight_old;
        }

        public void setPet_weight_old(String pet_weight_old) {
            this.pet_weight_old = pet_weight_old;
        }
    }
}
