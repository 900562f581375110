package com.quasalin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的宠物: the user's pets, each a CwBean pet record with the summary fields of the list.
 * status is an int, as in CwBean.
 */
public class MycwBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One pet; passed whole to PetPlanActivity as the Serializable extra "db".
     */
    public static class DataBean extends CwBean.DataBean {

        private String pet_integrity;
        private String pet_homeday;
        private String pet_birthday_age;
        private PetBirthdayDiffBean pet_birthday_diff;

        public String getPet_integrity() {
            return pet_integrity;
        }

        public String getPet_homeday() {
            return pet_homeday;
        }

        public String getPet_birthday_age() {
            return pet_birthday_age;
        }

        public PetBirthdayDiffBean getPet_birthday_diff() {
            return pet_birthday_diff;
        }

        /**
         * Age as whole years y and remaining months m.
         */
        public static class PetBirthdayDiffBean implements Serializable {
            private String y;
            private String m;

            public String getY() {
                return y;
            }

            public String getM() {
                return m;
            }
        }
    }
}
