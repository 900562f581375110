/*
 * Holds a list of GetCpcs name/value String pairs, kept in list order.
 */
package com.quasalin.app.bean;

import java.util.List;

public class GetCpcsBean {
    public List<GetCpcs> data;

    public class GetCpcs {
        public String name;
        public String value;
    }
}
