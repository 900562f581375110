/*
 * Relays each GPS status event to its owning d, together with the current GpsStatus read from the
 * owner's LocationManager.
 */
package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener {

    final d a;

    g(d owner) {
        this.a = owner;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GpsStatus status = this.a.a.getGpsStatus(null);
        this.a.a(event, status);
    }
}
