package com.quasalin.app.bean;

import java.util.ArrayList;

/**
 * 售后服务分组 (Czdpfb/getservice): a group name, its values and its type ("3" = fixed values,
 * always sent whole).
 */
public class MyStoreShfwGroup {

    public String name;
    public String type;
    public ArrayList<String> value;
}
