/*
 * Holds a list of GetCollectGoods records with public String fields plus a boolean is_check.
 */
package com.quasalin.app.bean;

import java.util.List;

public class CollectGoodsBean {

    public List<GetCollectGoods> data;

    public class GetCollectGoods {

        public String p_title;
        public String p_photopic;
        public String p_bbjg;
        public String p_dpid;
        public String p_fhdq;
        public String p_id;
        public String p_xl;
        public String p_userid;
        public String pictype;

        public boolean is_check;

        /**
         * The getter shares the name is_check with the field, which Java allows; the primitive
         * boolean reads false until set.
         */
        public boolean is_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }
    }
}
