package com.quasalin.app.bean;

/**
 * 售后服务承诺: one p_shfwbz entry, a name and its text.
 */
public class Shouhou {

    private String name;
    private String title;

    public Shouhou(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
