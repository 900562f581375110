package com.quasalin.app.bean;

import java.util.List;

/**
 * 店铺分类 (Czdpfb/getdpcate): the shop's own categories, each with its sub-categories.
 */
public class MyStoreFClfyBean {

    public List<GetMyStoreFClfy> data;
}
