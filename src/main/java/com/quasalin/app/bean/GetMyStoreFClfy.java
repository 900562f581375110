/*
 * Holds one entry with String dp_id and dp_flname, an ArrayList of SonData, a list of further
 * GetMyStoreFClfy entries in cacheData, and a groupCheck flag.
 */
package com.quasalin.app.bean;

import java.util.ArrayList;
import java.util.List;

public class GetMyStoreFClfy {

    public String dp_id;
    public String dp_flname;
    public ArrayList<SonData> sondata;
    public List<GetMyStoreFClfy> cacheData;
    /**
     * groupCheck is a primitive boolean and reads false until set.
     */
    public boolean groupCheck;

    public boolean isGroupCheck() {
        return groupCheck;
    }

    public void setGroupCheck(boolean groupCheck) {
        this.groupCheck = groupCheck;
    }

    public List<GetMyStoreFClfy> getCacheData() {
        return cacheData;
    }

    public void setCacheData(List<GetMyStoreFClfy> cacheData) {

        this.cacheData = cacheData;
    }
}
