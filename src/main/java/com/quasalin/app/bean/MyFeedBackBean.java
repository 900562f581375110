/*
 * Holds a list of entries with five public ask_ string fields, read and written directly.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MyFeedBackBean {

    public List<GetMyFeedBack> data;

    public class GetMyFeedBack{
        public String ask_id;
        public String ask_content;
        public String ask_date;
        public String ask_title;
        public String ask_zt;
    }
}
