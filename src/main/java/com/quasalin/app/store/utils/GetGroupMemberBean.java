package com.quasalin.app.store.utils;

import java.util.List;

/**
 * 平台分类 (Czdpfb/getcat): one level of categories, listed A-Z by the pinyin of their names.
 */
public class GetGroupMemberBean {

    public List<GroupMemberBean> data;

    /**
     * A category. sortLetters is the upper-case first letter of the name's pinyin, or "#".
     */
    public static class GroupMemberBean {
        private String cat_id;
        private String cat_name;
        private String sortLetters;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
