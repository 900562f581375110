/*
 * Holds a list of entries with public string fields plus one boolean, choose.
 */
package com.quasalin.app.bean;

import java.util.List;

public class HomeTjprodBean {
    public List<GetTjprod> data;

    public class GetTjprod {
        public String p_id;
        public String p_date;
        public String p_title;
        public String p_sid;
        public String p_issj;
        public String p_photopic;
        public String p_xl;
        public String p_spyf;
        public String p_fhdq;
        public String p_bbjg;
        public String pictype;
        /**
         * Defaults false and is the only field with accessors, so a newly created entry always
         * starts unchosen.
         */
        public boolean choose;

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
