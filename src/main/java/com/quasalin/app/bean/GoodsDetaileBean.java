/*
 * Wraps one product record in data; all of its fields are strings except p_spgg, a list of the
 * nested GetSpecBean type.
 */
package com.quasalin.app.bean;

import java.util.List;

public class GoodsDetaileBean {
    public GetGoodsDetaile data;

    public class GetGoodsDetaile {
        public String p_id;
        public String p_userid;
        public String p_bbjg;
        public String p_scjg;
        public String p_kcbj;
        public String p_photopic;
        public String p_title;
        public String p_fhdq;
        public String p_pic;
        public String p_spggjg;
        public List<GetSpecBean> p_spgg;
        public String p_spxl;
        public String p_spyf;

        public class GetSpecBean {

        }
    }
}
