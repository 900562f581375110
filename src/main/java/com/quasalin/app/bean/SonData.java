/*
 * Forms a tree of categories: each node holds an id, a name, a childCheck flag and a child list of
 * the same type, so depth is limited only by the data. A node with no child list keeps null there.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 下级分类实体类
 */

public class SonData {
    // 分类ID
    public String dp_id;
    // 分类名称
    public String dp_flname;
    // 下级分类的数据
    public List<SonData> child;
    // 下级分类选择标识
    // true选中   false没选中
    public boolean childCheck;

    public boolean isChildCheck() {
        return childCheck;
    }

    public void setChildCheck(boolean childCheck) {
        this.childCheck = childCheck;
    }

    /**
     * Returns the stored list itself, so adding to it changes this node's children directly.
     */
    public List<SonData> getChild() {
        return child;
    }

    public void setChild(List<SonData> child) {
        this.child = child;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getDp_flname() {
        return dp_flname;
    }

    public void setDp_flname(String dp_flname) {
        this.dp_flname = dp_flname;
    }
}
