/*
 * Two public string fields with no methods; jmprice is kept as text as well.
 */
package com.quasalin.app.bean;

public class BlanceJmBean {
    /*{
        "jmprice": "99",
		"jmxm": "元光币"
    }*/

    public String jmprice;
    public String jmxm;
}
