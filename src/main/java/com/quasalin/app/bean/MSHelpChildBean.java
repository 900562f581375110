/*
 * Holds a list of entries, each with id, title and date strings.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MSHelpChildBean {

    public List<GetMSHelpChild> data;

    public class GetMSHelpChild{
        public String id;
        public String title;
        public String date;
    }
}
