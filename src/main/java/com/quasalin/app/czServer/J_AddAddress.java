/*
 * Shows a map centred on a shop position that arrives as two string extras, and passes each
 * activity lifecycle event on to the map view. Besides the map itself, the screen has only the
 * back bar, which closes it.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;

/**
 * 店铺地址: the service shop on the map, at os_locLat / os_locLong from Shop_introduction, with a
 * marker on it. A shop without a certified address has no position, and the map stays as it opens.
 */
public class J_AddAddress extends BaseActivity {

	private RelativeLayout relLay_mystore_back;
	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_j_addaddress);
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is used, and the
		// lifecycle overrides below pass their events on in the same way.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		String os_locLat = getIntent().getStringExtra("os_locLat");
		String os_locLong = getIntent().getStringExtra("os_locLong");
		if (os_locLat != null && !os_locLat.equals("") && os_locLong != null && !os_locLong.equals("")) {
			LatLng latLng = new LatLng(Double.parseDouble(os_locLat), Double.parseDouble(os_locLong));
			// The camera and the marker use the same LatLng, so the marker opens in the centre of
			// the view at zoom 16.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			aMap.addMarker(new MarkerOptions().position(latLng));
		}

		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map writes its own state into the same bundle that onCreate later hands back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
