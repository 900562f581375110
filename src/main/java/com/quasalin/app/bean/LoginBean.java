/*
 * Wraps one entry of user fields in data; all are strings except imgprefix, a list of strings, and
 * none has accessors.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;

public class LoginBean {

    public getLogin data;

    public class getLogin {
        public String user_id;
        public String user_token;
        public String user_name;
        public String user_sex;
        public String user_pic;
        public String user_mobile;
        public ArrayList<String> imgprefix;
        public String user_isdp;
        public String user_isPetFile;
    }
}
