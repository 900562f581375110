// Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (search service not available here):
// searchPOIAsyn() answers the listener on the main thread with no result and a network error code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

	/** Result code of a search that could not reach the service (0 would be success). */
	private static final int CODE_NETWORK_ERROR = 27;

	/** A keyword search: keyword, category (empty for any) and city, one page at a time. */
	public static class Query {

		private final String query;
		private final String category;
		private final String city;
		private int pageSize;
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

	/** Runs the query; without the service the listener gets no result and CODE_NETWORK_ERROR. */
	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onPoiSearched(null, CODE_NETWORK_ERROR);
			}
		});
	}
}
