/*
 * Holds a list of entries with public string fields and one boolean flag.
 */
package com.quasalin.app.bean;

import java.util.List;

public class MSActiveProductsBean {
    public List<GetMSActiveProduct> data;

    public class GetMSActiveProduct {
        public String p_id;
        public String p_picname;
        public String p_price;
        public String p_spcode;
        public String p_kcsum;
        public String p_title;
        public String p_xssum;
        public String p_isanimal;
        public String pictype;
        public String p_bhyy;
        public String p_issj;
        public String p_ispresell;
        /**
         * The field and the isChecked() method share a name, which Java allows; the flag defaults
         * false and setChecked writes it.
         */
        public boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
