/*
 * Starts and stops GPS tracking on an Android LocationManager and reacts to GPS status events.
 * a(long, float) registers a status listener and two location listeners on the main looper: c uses
 * the caller's interval and distance, and b uses a fixed 5000 ms and 0 m. b() removes all three.
 * If registration throws, an AMapLocation carrying an AMapLocException is posted to the handler d
 * with what = 100; status events come in through g and update the shared object e.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d {

    /**
     * Shared with g, which reads the current GpsStatus from it on each status event.
     */
    public LocationManager a = null;
    LocationListener b = new e(this);
    LocationListener c = new f(this);
    private final GpsStatus.Listener g = new g(this);
    Context f;
    a e;
    a.a_2 d;

    /**
     * Only stores its collaborators; nothing is registered until a(long, float) runs.
     */
    d(Context context, LocationManager locationManager, a.a_2 handler, a state) {
        this.f = context;
        this.a = locationManager;
        this.e = state;
        this.d = handler;
    }

    void a(long minTime, float minDistance) {
        try {
            Looper looper = this.f.getMainLooper();
            // Prepares a looper on the calling thread if it has none; callbacks still go to the
            // main looper passed below.
            if(Looper.myLooper() == null) {
                Looper.prepare();
            }

            this.a.addGpsStatusListener(this.g);
            this.a.requestLocationUpdates("gps", minTime, minDistance, this.c, looper);
            this.a.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this.b, looper);
        } catch (SecurityException securityException) {
            Message errMsg = Message.obtain();
            AMapLocation location = new AMapLocation("");
            location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
            location.setProvider(LocationManager.GPS_PROVIDER);
            errMsg.obj = location;
            errMsg.what = 100;
            if(this.d != null) {
                this.d.sendMessage(errMsg);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            b();
            Message errMsg = Message.obtain();
            AMapLocation location = new AMapLocation("");
            location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
            location.setProvider(LocationManager.GPS_PROVIDER);
            errMsg.obj = location;
            errMsg.what = 100;
            if(this.d != null) {
                this.d.sendMessage(errMsg);
            }
        }

    }

    void a() {
    }

    void b() {
        if(this.c != null) {
            this.a.removeUpdates(this.c);
        }

        if(this.g != null) {
            this.a.removeGpsStatusListener(this.g);
        }

        if(this.b != null) {
            this.a.removeUpdates(this.b);
        }

    }

    // Called from the GPS status listener; counts satellites used in the fix
    void a(int event, GpsStatus status) {
        int i;
        // Event 4 is GPS_EVENT_SATELLITE_STATUS; the loop ends when the satellites run out or the
        // count passes getMaxSatellites(). For example, 3 of 7 satellites used in the fix gives i
        // = 3, so e.i gets the current elapsedRealtime; 2 would leave it unchanged.
        if (event == 4) {
            int maxSatellites = status.getMaxSatellites();
            Iterator<GpsSatellite> satellites = status.getSatellites().iterator();
            i = 0;
            while (satellites.hasNext() && i <= maxSatellites) {
                GpsSatellite satellite = satellites.next();
                if (satellite.usedInFix()) {
                    ++i;
                }
            }
            if (i >= 3) {
                e.i = SystemClock.elapsedRealtime();
            }
        } else if (event == 1) {
        } else if (event == 2) {
            e.b(false);
        }

    }
}
