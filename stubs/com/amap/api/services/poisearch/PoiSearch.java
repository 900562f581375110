// Replacement for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch, written for this project:
// searchPOIAsyn() asks the map service (core.MapService) on a thread of its own for the places of the query's
// city whose name or address holds its keyword, one page at a time, and answers the listener on the main
// thread: result code 0 with the page (empty when nothing holds the keyword), or no result and a network
// error code when the service did not answer.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.MapService;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** Result code of a search that could not reach the service (0 is success). */
	private static final int CODE_NETWORK_ERROR = 27;

	/** A keyword search: keyword, category (empty for any) and city (empty for every city), one page at a time. */
	public static class Query {

		private final String query;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		/** Most places on one page. */
		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** The page asked for, from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	private final Context context;
	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Runs the query in the background; the listener gets its page and code 0, or null and CODE_NETWORK_ERROR. */
	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		final Query q = query;
		new Thread(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int code = CODE_NETWORK_ERROR;
				try {
					result = search(q);
					code = 0;
				} catch (AMapException e) {
					e.printStackTrace();
				}
				final PoiResult r = result;
				final int c = code;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						l.onPoiSearched(r, c);
					}
				});
			}
		}, "PoiSearch").start();
	}

	private static PoiResult search(Query q) throws AMapException {
		JsonObject a = MapService.ask("poiSearch", "keywords", q.query, "city", q.city == null ? "" : q.city,
				"page", String.valueOf(q.pageNum), "size", String.valueOf(q.pageSize));
		ArrayList<PoiItem> pois = new ArrayList<>();
		for (JsonElement e : a.getAsJsonArray("pois")) {
			JsonObject p = e.getAsJsonObject();
			pois.add(new PoiItem(p.get("name").getAsString(), p.get("address").getAsString(),
					new LatLonPoint(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()),
					p.get("province").getAsString(), p.get("city").getAsString()));
		}
		List<String> cities = new ArrayList<>();
		for (JsonElement e : a.getAsJsonArray("suggestionCities")) {
			cities.add(e.getAsString());
		}
		return new PoiResult(q, pois, cities);
	}
}
