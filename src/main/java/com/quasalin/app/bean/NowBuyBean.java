/*
 * Holds a response whose data wraps one product entry (allsp) and one grouping entry (dp) as
 * public fields with no accessors. Each nested class is a non-static inner class, so a getChild or
 * getGroup instance needs an enclosing getNowBuy instance, and that instance in turn needs a
 * NowBuyBean.
 */
package com.quasalin.app.bean;

public class NowBuyBean {
    public getNowBuy data;

    public class getNowBuy{
        public getChild allsp;
        public getGroup dp;

        public class getChild{
            /**
             * p_photopic : photo/02THSP1801130001/images/1.jpg
             * p_bbjg : 39.5
             * p_title : 玉如意洗衣液45度草本杀菌防螨大罐瓶手洗机洗家庭装尤加利
             * g_gwcgg : [{"k":"机洗","v":"8斤装"},{"k":"手洗","v":"4斤装"}]
             * p_id : SP1801130001
             */

            public String p_photopic;
            public String p_bbjg;
            public String p_title;
            public String g_gwcgg;
            public String p_id;
            public String p_scjg;
            public String pictype;

            /**
             * g_sum is an int, so it reads 0 when unset, unlike the String fields beside it, which
             * stay null.
             */
            public int g_sum;
        }

        public class getGroup{
            /**
             * dp_pic :
             * dp_id : T2016032600230
             * dp_name :
             */

            public String dp_pic;
            public String dp_id;
            public String dp_name;
        }
    }
}
