/**
 * Plain stand-in for AMap's 2D MapView (AMap map SDK): a map is a renderer, which is not rebuilt
 * here. The view shows no tiles; each marker added through getMap() is shown at its centre as a dot
 * over the text "lat, lng".
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    void showMarker(LatLng point) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.RED);
        dot.setBounds(0, 0, size, size);
        TextView marker = new TextView(getContext());
        marker.setCompoundDrawables(null, dot, null, null);
        marker.setGravity(Gravity.CENTER);
        marker.setText(point.latitude + ", " + point.longitude);
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
