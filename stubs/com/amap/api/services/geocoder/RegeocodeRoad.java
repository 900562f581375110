// Replacement for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeRoad, written for this project:
// a road near a reverse-geocoded point.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {

	private final String name;

	public RegeocodeRoad(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
