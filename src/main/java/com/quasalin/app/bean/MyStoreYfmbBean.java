package com.quasalin.app.bean;

import java.util.List;

/**
 * 运费模板 (Czdpfb/getyfmb). iszdy is "1" for a custom fixed freight.
 */
public class MyStoreYfmbBean {

    public List<GetMyStoreYfmb> data;

    public static class GetMyStoreYfmb {
        public String id;
        public String name;
        public String iszdy;
    }
}
