// Stand-in for the map SDK's map view (a renderer is not rebuilt): a plain view holding the map; dragging it moves the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Releases the map: its overlays and its listener go, so it reports no more camera changes. */
    public void onDestroy() {
        map.clear();
        map.setOnMapStatusChangeListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().scrollGesturesEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                map.report(map.getMapStatus(), BaiduMap.REASON_GESTURE);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // At zoom z one pixel spans 2^(18-z) metres; the map follows the finger, so the
                // centre moves the other way.
                MapStatus status = map.getMapStatus();
                double metres = Math.pow(2, 18 - status.zoom);
                double lat = status.target.latitude + (event.getY() - lastY) * metres / 111320;
                double lng = status.target.longitude - (event.getX() - lastX) * metres
                        / (111320 * Math.cos(Math.toRadians(status.target.latitude)));
                map.drag(new MapStatus(new LatLng(lat, lng), status.zoom), event.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
