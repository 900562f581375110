/*
 * Holds a list of GetFeedBackCjwt records, each a faq_id and faq_title String.
 */
package com.quasalin.app.bean;

import java.util.List;

public class FeedBackCjwtBean {

    public List<GetFeedBackCjwt> data;

    public class GetFeedBackCjwt{
        public String faq_id;
        public String faq_title;
    }
}
