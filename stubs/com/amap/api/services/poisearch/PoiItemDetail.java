// Replacement for the AMap search SDK's com.amap.api.services.poisearch.PoiItemDetail, written for this project:
// the details of one place, the answer of a place-detail search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

	public PoiItemDetail(String title, String snippet, LatLonPoint latLonPoint, String provinceName, String cityName) {
		super(title, snippet, latLonPoint, provinceName, cityName);
	}
}
