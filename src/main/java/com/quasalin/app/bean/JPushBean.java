/*
 * Holds one content object whose notify_parameters field nests a second inner class of six
 * strings.
 */
package com.quasalin.app.bean;

public class JPushBean {

    public GetJPush content;

    public class GetJPush{
        public String notify_date;
        public String notify_title;
        public String notify_subtitle;
        public String notify_imgurl;
        public String notify_type;
        public GetChildJPush notify_parameters;

        /**
         * Inner class of an inner class, so an instance needs a GetJPush instance, which in turn
         * needs a JPushBean.
         */
        public class GetChildJPush{
            public String orderid;
            public String url;
            public String goodsid;
            public String shopid;
            public String newsid;
            public String petId;
        }
    }
}
