/*
 * Groups adver, a list of lists of BIZAdverTopBean, with prod, which holds the hotsell, related
 * and encore product lists.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;
import java.util.List;

public class BIZAdverBean {
    public ArrayList<ArrayList<BIZAdverTopBean>> adver;
    public HotSellBean prod;

    public class HotSellBean {
        public List<BIZAdverHotsellBean> hotsell;
        /**
         * Uses BIZAdverGuessBean entries, while the other two lists use their own bean types.
         */
        public List<BIZAdverGuessBean> related;
        public List<BIZEncoreBean> encore;
    }
}
