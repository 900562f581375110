/*
 * Holds a list of entries, each with seven culture_ strings; culture_number and culture_poll are
 * Strings too, so readers must parse them.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 点评反馈返回结果
 */

public class SubmissionResultBean {

    public List<SubmissionResult> data;

    public class SubmissionResult {

        public String culture_con;
        public String culture_date;
        public String culture_id;
        public String culture_number;
        public String culture_pic;
        public String culture_poll;
        public String culture_userid;
    }
}
