/*
 * Holds a list of entries, each pairing two strings, con and time.
 */
package com.quasalin.app.bean;

import java.util.List;

public class GetWlgzBean {
    public List<GetWlgz> data;

    public class GetWlgz{
        public String con;
        public String time;
    }
}
