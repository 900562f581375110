/*
 * Holds a list of id and name string pairs in data.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MSAuthZsKindBean {
    public List<GetAuthZsKind> data;

    public class GetAuthZsKind{
        public String id;
        public String name;
    }
}
