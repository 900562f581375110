// Replacement for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch, written for this project:
// getFromLocation asks the map service (core.MapService) for the district and road of the place at (or nearest)
// the query's point, blocking, and throws AMapException when the service does not answer. getFromLocationAsyn
// would answer a geocode listener, which the app never sets: it does nothing.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.MapService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** Coordinate type of points in AMap's own (GCJ-02) system. */
	public static final String AMAP = "autonavi";

	private final Context context;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	/** Asks for the address at the query's point in the background, for a listener; with none set, nothing answers. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
	}

	/** The address at (or nearest) the query's point: its district and road. Blocks, so not on the main thread. */
	public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
		JsonObject a = MapService.ask("regeo", "lat", String.valueOf(query.getPoint().getLatitude()),
				"lng", String.valueOf(query.getPoint().getLongitude()));
		List<RegeocodeRoad> roads = new ArrayList<>();
		for (JsonElement e : a.getAsJsonArray("roads")) {
			roads.add(new RegeocodeRoad(e.getAsJsonObject().get("name").getAsString()));
		}
		return new RegeocodeAddress(a.get("district").getAsString(), roads);
	}
}
