// Replacement for the AMap search SDK's com.amap.api.services.poisearch.PoiResult, written for this project:
// one page of a POI search's answer: the query it answers, the places found and the cities suggested.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;
	private final List<String> searchSuggestionCitys;

	public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<String> searchSuggestionCitys) {
		this.query = query;
		this.pois = pois;
		this.searchSuggestionCitys = searchSuggestionCitys;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	/** Names of the cities holding the keyword, when no place was found. */
	public List<String> getSearchSuggestionCitys() {
		return searchSuggestionCitys;
	}
}
