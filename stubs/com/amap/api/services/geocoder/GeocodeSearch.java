// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (search service not available here):
// reverse geocoding cannot reach the service: getFromLocation throws AMapException, and getFromLocationAsyn has
// no answer to give (the app sets no geocode listener).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {

	/** Coordinate type of points in AMap's own (GCJ-02) system. */
	public static final String AMAP = "autonavi";

	private final Context context;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	/** Asks for the address at the query's point in the background; without the service nothing answers. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
	}

	/** Answers the address at the query's point; without the service it throws. */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
		throw new AMapException("the AMap search service is not available on this device");
	}
}
