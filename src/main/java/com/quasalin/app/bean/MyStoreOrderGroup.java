package com.quasalin.app.bean;

/**
 * 卖家订单分组 (declared by FragmentMyStoreOrder, which lists GetMyStoreOrder entries instead).
 */
public class MyStoreOrderGroup {
}
