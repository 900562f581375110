/*
 * Wraps one object holding five notify fields. Each field has its own inner class, and every one
 * of these classes carries the same three strings: subtitle, endtime and isread.
 */
package com.quasalin.app.bean;

public class MessageIsReadBean {

    public GetMessageIsRead data;

    public class GetMessageIsRead {

        public NotifyEmsBean notify_ems;
        public NotifyOrderBean notify_order;
        public NotifySeller notify_seller;
        public NotifyAftersale notify_aftersale;
        /**
         * The field named notify_shopnotice is typed NotifyApprove; the two names differ, so
         * search by type when tracing it.
         */
        public NotifyApprove notify_shopnotice;

        public class NotifyMessage{
            public String subtitle;
            public String endtime;
            public String isread;
        }
        /**
         * Each notify type is a distinct class, so a value of one cannot be assigned to a field of
         * another even though their fields are identical.
         */
        public class NotifyEmsBean {

            public String subtitle;
            public String endtime;
            /**
             * isread is a string, not a boolean, so callers must compare its text.
             */
            public String isread;
        }

        public class NotifyOrderBean {

            public String subtitle;
            public String endtime;
            public String isread;
        }

        public class NotifySeller {

            public String subtitle;
            public String endtime;
            public String isread;
        }

        public class NotifyAftersale {

            public String subtitle;
            public String endtime;
            public String isread;
        }

        public class NotifyApprove {

            public String subtitle;
            public String endtime;
            public String isread;
        }
    }
}
