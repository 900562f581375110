/*
 * Holds a list of goods entries, each made of eleven p_ and pictype strings plus a choose flag.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 搜索商品
 */

public class SearchGoodsBean {

    public List<GetSearchGoods> data;

    public class GetSearchGoods {

        public String p_bbjg;
        public String p_date;
        public String p_fhdq;
        public String p_id;
        public String p_issj;
        public String p_photopic;
        public String p_sid;
        public String p_spyf;
        public String p_title;
        public String p_xl;
        public String pictype;
        // 选择标识
        // true选中  false没选中
        public boolean choose;

        /**
         * choose is a primitive boolean, so it starts false and is never null; isChoose and
         * setChoose read and write the same public field.
         */
        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
