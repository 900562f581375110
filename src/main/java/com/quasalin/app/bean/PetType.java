/*
 * Holds one category as a public string id and a public string name.
 */
package com.quasalin.app.bean;

/**
 * 宠物分类
 */
public class PetType {
    public String cat_id;
    public String cat_name;
}
