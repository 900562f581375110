package com.quasalin.app.bean;

import java.util.List;

/**
 * 首页广告位: ad blocks, each drawn in its style with a title and its ads.
 */
public class GuanggaoweiBean {

    private String result;
    private List<DataBean> data;
    private List<String> imgprefix;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<String> getImgprefix() {
        return imgprefix;
    }

    public static class DataBean {
        /**
         * "1" to "6", the layout the block is drawn in.
         */
        private String style;
        private String title;
        private List<AdsBean> ads;

        public String getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        /**
         * One ad: the same entry as a home banner ad in LunBoBean.
         */
        public static class AdsBean extends LunBoBean.DataBean {
        }
    }
}
