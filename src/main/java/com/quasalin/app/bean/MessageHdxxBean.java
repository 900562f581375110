/*
 * Holds a list of entries with content, date and three dp-prefixed strings, all public with no
 * accessors.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MessageHdxxBean {

    public List<GetMessageHdxx> data;

    public class GetMessageHdxx{
        public String content;
        public String date;
        public String dpid;
        public String dpname;
        public String dppic;
    }
}
