package com.quasalin.app.bean;

import java.util.List;

/**
 * 卖家订单详情 (Czdpfb/ddxq): the order's goods, the order itself with its buyer, and the
 * delivery address. Times are seconds since 1970 as strings, "0" when not reached yet.
 */
public class MyStoreOdelBean {

    public GetMyStoreOdel data;

    public static class GetMyStoreOdel {
        public List<GetChildOrder> sonorder;
        public GetOdelHy hy;
        public GetOdelShdz shdz;

        /**
         * One goods of the order: the same entry as a goods of a buyer's order.
         */
        public static class GetChildOrder extends ObligBean.GetObligChild {
            public GetChildOrder() {
                new ObligBean().super();
            }
        }

        public static class GetOdelHy {
            public String listnumber;
            public String list_createtime;
            public String list_paytime;
            public String list_date;
            public String list_receipt;
            public String username;
            public String userpic;
            public String remark;
            public String sum;
            public String total;
            public String prodtotal;
            public String yfprice;
            public String dp_ptcouponprice;
            public String dpcouponprice;
        }

        public static class GetOdelShdz {
            public String name;
            public String tel;
            public String address;
        }
    }
}
