/*
 * Holds a list of ShopCar entries; ShopCar declares no members, so entries carry no data.
 */
package com.quasalin.app.bean;

import java.util.List;

/**
 * 购物车信息
 */

public class ShopCarBean {

    public List<ShopCar> data;

    public class ShopCar {

    }
}
