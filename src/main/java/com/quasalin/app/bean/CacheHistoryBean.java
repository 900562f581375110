/*
 * Wraps one map from Long keys to lists of GoodsDeltaileBean.
 */
package com.quasalin.app.bean;

import java.util.List;
import java.util.Map;

public class CacheHistoryBean {
    /**
     * Keys are Long, so get(5) boxes to Integer and returns null; use get(5L).
     */
    private Map<Long,List<GoodsDeltaileBean>> cacheData;

    public Map<Long, List<GoodsDeltaileBean>> getCacheData() {
        return cacheData;
    }

    public void setCacheData(Map<Long, List<GoodsDeltaileBean>> cacheData) {
        this.cacheData = cacheData;
    }
}
