package com.zenverex.redrabbit.base;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xg.xroot.utils.SPrefUtil;
import com.zenverex.redrabbit.bean.LocationBean;
import com.zenverex.redrabbit.event.FileLocationEvent;
import com.zenverex.redrabbit.event.LocationEvent;
import com.zenverex.redrabbit.utils.TokenUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * The application: keeps its context for static helpers and owns the one location request of the
 * process, which outlives the screen that started it.
 */
public class BaseApplication extends Application {

    /**
     * A requested fix that has not come within this time counts as a failed location.
     */
    private static final long LOCATION_TIMEOUT = 30000L;

    private static Context appContext;
    private static Geocoder geocoder;
    private static LocationListener locationListener;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable LOCATION_TIMEOUT_TASK = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            EventBus.getDefault().post(new FileLocationEvent());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        geocoder = new Geocoder(appContext);
        // SPrefUtil and ToastUtil of xroot work on this context.
        SPrefUtil.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The Geocoder that turns a fix into an address (one per process, so that a Robolectric test
     * can give it answers through its shadow).
     */
    public static Geocoder getGeocoder() {
        return geocoder;
    }

    /**
     * Takes the last known fix of the GPS or network provider, or else asks the enabled ones for
     * one, then looks up its address. Posts LocationEvent after saving the city, or
     * FileLocationEvent when there is no provider, no fix, no address or no permission.
     */
    static void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                onFix(last);
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    stopLocation();
                    onFix(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
                    locationListener = listener;
                }
            }
            if (locationListener != null) {
                HANDLER.postDelayed(LOCATION_TIMEOUT_TASK, LOCATION_TIMEOUT);
                return;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            stopLocation();
        }
        EventBus.getDefault().post(new FileLocationEvent());
    }

    /**
     * Ends a pending location request; nothing is posted for it afterwards.
     */
    static void stopLocation() {
        HANDLER.removeCallbacks(LOCATION_TIMEOUT_TASK);
        if (locationListener != null) {
            ((LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private static void onFix(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                Address address = addresses.get(0);
                String adCode = address.getPostalCode() == null ? "" : address.getPostalCode();
                LocationBean bean = new LocationBean(address.getLocality(), adCode);
                TokenUtil.saveAMapLocation(bean);
                TokenUtil.saveAdCode(adCode);
                EventBus.getDefault().post(new LocationEvent(bean));
                return;
            }
        } catch (IOException | IllegalArgumentException e) {
            // no address: reported below
        }
        EventBus.getDefault().post(new FileLocationEvent());
    }
}
