/*
 * Holds one GetFeedBackDel record of eight public String fields; ask_zt and ask_ok are text, so
 * checks on them are string comparisons.
 */
package com.quasalin.app.bean;

public class FeedBackDelBean {

    public GetFeedBackDel data;

    public class GetFeedBackDel{
        public String ask_date;
        public String ask_photopic;
        public String ask_title;
        public String ask_zt;
        public String ask_hf;
        public String ask_id;
        public String ask_ok;
        public String ask_content;
    }
}
