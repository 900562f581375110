/*
 * Holds a public list named data whose entries each carry a name string and a content string.
 */
package com.quasalin.app.bean;

import java.util.List;

public class AuthenticateBean {

    public List<Authenticate> data;

    public class Authenticate {
        public String name;
        public String content;
    }
}
