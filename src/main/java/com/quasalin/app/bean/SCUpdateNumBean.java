/*
 * Wraps one non-static inner object holding two counts carried as Strings.
 */
package com.quasalin.app.bean;

/**
 * 参与人气收藏数量
 */

public class SCUpdateNumBean {

    public GetSCUpdateNum data;

    public class GetSCUpdateNum {

        public String g_sum;//粮草收藏数量
        public String kcsum;//酷车收藏数量

    }
}
