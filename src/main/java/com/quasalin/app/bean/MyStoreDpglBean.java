package com.quasalin.app.bean;

/**
 * 店铺商品管理: each row is parsed on its own as GetMyStoreDpgl.
 */
public class MyStoreDpglBean {

    /**
     * The same goods row as MSActiveProductsBean.GetMSActiveProduct, but this screen keeps its
     * tick in a field named checked, which the accessors read and write.
     */
    public static class GetMyStoreDpgl extends MSActiveProductsBean.GetMSActiveProduct {
        public boolean checked;

        public GetMyStoreDpgl() {
            new MSActiveProductsBean().super();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
