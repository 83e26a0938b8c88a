// Stand-in for the map SDK's map (a renderer is not rebuilt): keeps the camera, overlays and my-location state the app sets, and reports camera changes.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    static final int REASON_GESTURE = 1;
    static final int REASON_API = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    /** The SDK's default camera: the centre of Beijing at zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener listener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the camera; the change is reported once it is done, as after an animation. */
    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        final MapStatus to = update.applyTo(status);
        status = to;
        if (listener == null || (to.zoom == from.zoom && to.target.latitude == from.target.latitude
                && to.target.longitude == from.target.longitude)) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return; // the map view was destroyed meanwhile
                report(from, REASON_API);
                listener.onMapStatusChange(to);
                listener.onMapStatusChangeFinish(to);
            }
        });
    }

    void report(MapStatus from, int reason) {
        if (listener != null) {
            listener.onMapStatusChangeStart(from);
            listener.onMapStatusChangeStart(from, reason);
        }
    }

    /** A drag of the map view moves the centre at once and reports it as it goes. */
    void drag(MapStatus to, boolean finished) {
        status = to;
        if (listener != null) {
            listener.onMapStatusChange(to);
            if (finished) listener.onMapStatusChangeFinish(to);
        }
    }

    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        follow();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        follow();
    }

    /** In FOLLOWING mode the camera centres on my location. */
    private void follow() {
        if (myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(new MapStatusUpdate(new LatLng(myLocationData.latitude, myLocationData.longitude), null));
        }
    }
}
