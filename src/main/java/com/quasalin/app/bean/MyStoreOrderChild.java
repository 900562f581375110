package com.quasalin.app.bean;

/**
 * 卖家订单子项 (declared by FragmentMyStoreOrder, which lists GetMyStoreOrder entries instead).
 */
public class MyStoreOrderChild {
}
