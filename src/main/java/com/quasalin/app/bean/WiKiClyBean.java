/*
 * Holds a list of entries, each with two strings, cat_id and cat_name.
 */
package com.quasalin.app.bean;

import java.util.List;

public class WiKiClyBean {

    public List<GetWiKiCly> data;

    public class GetWiKiCly {

        public String cat_id;
        public String cat_name;

    }
}
