// Replacement for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress, written for this project:
// the address of a reverse-geocoded point: its district and the roads near it.
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {

	private final String district;
	private final List<RegeocodeRoad> roads;

	public RegeocodeAddress(String district, List<RegeocodeRoad> roads) {
		this.district = district;
		this.roads = roads;
	}

	public String getDistrict() {
		return district;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}
}
