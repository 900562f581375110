// Server replacement (test side): the map service that the AMap search replacement (stubs/com/amap/api/services)
// asks at http://restapi.map.example/index.php?m=Map&a=<action>, over the store's "places" (name, address, lat,
// lng, province, city, district, road). Map/poiSearch: the places of a city whose name or address holds the
// keyword, one page at a time, and, when the city has none, the other cities that have. Map/regeo: the district
// and road of the place nearest a point.
package com.quasalin.server;

import static com.quasalin.server.Server.obj;
import static com.quasalin.server.Server.on;
import static com.quasalin.server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class MapApi {

	static Store st() {
		return Server.store;
	}

	static void register() {
		// PoiSearch.searchPOIAsyn: keywords, city ("" = every city; "成都" finds 成都市), page (from 0), size.
		on("Map/poiSearch", r -> {
			String kw = r.get("keywords"), city = city(r.get("city"));
			int size = Math.max(1, num(r.get("size"), 20)), page = Math.max(0, num(r.get("page"), 0));
			List<JsonObject> hits = st().all("places", p -> holds(p, kw) && (city.isEmpty() || city(s(p, "city")).equals(city)));
			JsonArray pois = new JsonArray();
			for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) {
				JsonObject p = hits.get(i);
				pois.add(Store.pick(p, "name", "address", "lat", "lng", "province", "city"));
			}
			JsonArray cities = new JsonArray();
			if (hits.isEmpty()) {
				for (JsonObject p : st().all("places", p -> holds(p, kw))) {
					if (!cities.contains(new JsonPrimitive(s(p, "city")))) {
						cities.add(s(p, "city"));
					}
				}
			}
			return obj("count", hits.size(), "pois", pois, "suggestionCities", cities);
		});

		// GeocodeSearch.getFromLocation: lat, lng -> the nearest place's district and road.
		on("Map/regeo", r -> {
			double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
			double kx = Math.cos(Math.toRadians(lat)); // a degree of longitude is shorter away from the equator
			JsonObject near = null;
			double best = Double.MAX_VALUE;
			for (JsonObject p : st().all("places", p -> true)) {
				double dy = p.get("lat").getAsDouble() - lat, dx = (p.get("lng").getAsDouble() - lng) * kx;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					near = p;
				}
			}
			JsonArray roads = new JsonArray();
			if (near != null && !s(near, "road").isEmpty()) {
				roads.add(obj("name", s(near, "road")));
			}
			return obj("district", s(near, "district"), "roads", roads);
		});
	}

	static boolean holds(JsonObject place, String keyword) {
		return s(place, "name").contains(keyword) || s(place, "address").contains(keyword);
	}

	/** A city's name without its trailing 市, so that "成都" and "成都市" are one city. */
	static String city(String name) {
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	static int num(String v, int otherwise) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
