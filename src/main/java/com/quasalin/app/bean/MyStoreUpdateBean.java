package com.quasalin.app.bean;

import java.util.List;

/**
 * 编辑宝贝: the data of one goods (Czdpfb goods info) that MyStoreIssueActivity loads back into
 * its form. Numbers and ids are strings; par_femalesId and par_malesId are "0" when no parent
 * is set.
 */
public class MyStoreUpdateBean {

    public String p_id;
    public String p_title;
    public String p_trid;
    public String ptfl;
    public String ptflname;
    public String dpfl;
    public String dpflname;
    /**
     * Up to four picture paths, comma separated.
     */
    public String p_allpic;
    public MyStoreTitlePicBean titlepic;
    public String p_price;
    public String p_kcsum;
    public String p_bjkcsum;
    public String p_xssum;
    public String p_content;
    public String p_yd;
    public String p_yfmb;
    public String p_bzccc;
    public String p_bzcck;
    public String p_bzccg;
    public String p_wltj;
    public String p_wlzl;
    public String p_shfwbz;
    public String p_fhdq;
    public String p_spgg;
    public String p_spcode;
    public List<MyStoreSpggjgBean> p_spggjg;
    public List<MyStoreSpsxjgBean> p_spsxjg;
    public List<MyStoreAllggBean> allgg;
    public List<MyStoreAllsxBean> allsx;
    public String p_homeid;
    /**
     * Birth date as seconds since 1970.
     */
    public String p_htsr;
    public String p_xtname;
    public String p_xtnumber;
    public String p_xtpic;
    public String p_xtcate;
    public String par_femalesId;
    public String par_malesId;
    public List<ProductHtymBean> p_htym;
    public List<ProductHtqcBean> p_htqc;
}
