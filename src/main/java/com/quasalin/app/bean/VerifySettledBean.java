/*
 * Holds verification details as public fields: the same eighteen rz_ names as RENQIBean.DataBean
 * plus an imgprefix list. Unlike that class, there are no accessors and no result or message
 * fields. The inner class is not static, so creating one directly needs an enclosing instance.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;

/**
 * 个人信息认证
 */

public class VerifySettledBean {

    public GetVerifyInfo data;

    public class GetVerifyInfo {

        /**
         * Typed as ArrayList rather than List, so only an ArrayList can be assigned to it.
         */
        public ArrayList<String> imgprefix;
        public String rz_adds;
        public String rz_email;
        public String rz_kdlx;
        public String rz_qymc;
        public String rz_sfz;
        public String rz_sfzfm;
        public String rz_sfzzm;
        public String rz_swdjz;
        public String rz_tel;
        public String rz_type;
        public String rz_wx;
        public String rz_xm;
        public String rz_yyzz;
        public String rz_yyzzadds;
        public String rz_yyzzhm;
        public String rz_zfb;
        public String rz_zzjgdmz;
        public String rz_zzjgdmzh;
    }
}
