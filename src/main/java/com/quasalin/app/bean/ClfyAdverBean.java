/*
 * Holds one GetClfyAdver record whose five fields, ids included, are all public Strings.
 */
package com.quasalin.app.bean;

public class ClfyAdverBean {

    public GetClfyAdver data;

    public class GetClfyAdver{

        public String photopic;
        public String type;
        public String prodid;
        public String catid;
        public String dpid;
    }
}
