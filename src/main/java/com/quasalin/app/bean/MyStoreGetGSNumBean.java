/*
 * Holds the spec count and the attribute count returned for a leaf category, both as strings.
 */
package com.quasalin.app.bean;

/**
 * 末级分类的规格数和属性数 (Czdpfb/getcat with result "4").
 */
public class MyStoreGetGSNumBean {

    public GetGSNum data;

    public static class GetGSNum {
        public String ggsum;
        public String bxsxsum;
    }
}
