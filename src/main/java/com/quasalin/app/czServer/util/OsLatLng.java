/*
 * Holds one app-wide latitude and longitude pair in static fields.
 */
package com.quasalin.app.czServer.util;

public class OsLatLng {


    /**
     * 纬度
     */
    public static double lat;
    /**
     * 经度
     */
    public static double lng;



}
