/*
 * Holds a single public String field named data and nothing else.
 */
package com.quasalin.app.bean;

public class GetCodeBean {

    public String data;


}
