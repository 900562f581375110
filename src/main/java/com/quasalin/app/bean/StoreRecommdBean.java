/*
 * Holds a list of entries with nine public String fields; unlike the entries in SearchGoodsBean
 * they carry no choose flag.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 店铺推荐
 */

public class StoreRecommdBean {

    public List<GetStoreRecommd> data;

    public class GetStoreRecommd {

        public String p_bbjg;
        public String p_dpid;
        public String p_fhdq;
        public String p_id;
        public String p_photopic;
        public String p_scjg;
        public String p_spyf;
        public String p_title;
        public String pictype;
    }
}
