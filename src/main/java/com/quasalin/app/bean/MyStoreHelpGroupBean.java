/*
 * Parses the seller help categories into a list of entries, each an id and a name as strings.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 卖家帮助中心分类 (Czdpfb/helpcat).
 */
public class MyStoreHelpGroupBean {

    public List<GetMSHelpGroup> data;

    public static class GetMSHelpGroup {
        public String cat_id;
        public String cat_name;
    }
}
