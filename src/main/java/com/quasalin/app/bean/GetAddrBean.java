/*
 * Holds one AddrBean with the list_xm, list_tel and list_adres Strings.
 */
package com.quasalin.app.bean;

public class GetAddrBean {

    public AddrBean data;

    public class AddrBean{
        public String list_xm;
        public String list_tel;
        public String list_adres;
    }
}
