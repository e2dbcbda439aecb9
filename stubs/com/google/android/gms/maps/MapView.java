// Stand-in for the Google Maps API's MapView. Without the Play services renderer it draws no tiles:
// a plain background (dark for the dark colour scheme, green for satellite and hybrid, else light)
// with the map's markers placed by a Web-Mercator projection of the camera. Dragging pans the map
// while gestures are on, a tap on a marker goes to GoogleMap.performMarkerClick, and "+" / "-"
// buttons show while zoom controls are on. getMapAsync posts the callback on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final LinearLayout zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "-", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        map = new GoogleMap(this, context);
        refresh();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void refresh() {
        zoomControls.setVisibility(map.getUiSettings().zoomControlsEnabled ? VISIBLE : GONE);
        invalidate();
    }

    private Button zoomButton(Context context, String label, final int step) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                map.startMove(GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION);
                map.setCamera(new CameraPosition(map.getCameraPosition().target,
                        map.getCameraPosition().zoom + step, 0, 0));
                map.endMove();
            }
        });
        return button;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.width = w;
            map.height = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map.mapColorScheme == 1) {
            canvas.drawColor(Color.rgb(48, 52, 58));
        } else if (map.mapType == GoogleMap.MAP_TYPE_SATELLITE || map.mapType == GoogleMap.MAP_TYPE_HYBRID) {
            canvas.drawColor(Color.rgb(70, 96, 62));
        } else {
            canvas.drawColor(Color.rgb(232, 229, 220));
        }
        Projection projection = map.getProjection();
        for (Map.Entry<Marker, MarkerOptions> entry : markersByZIndex()) {
            MarkerOptions options = entry.getValue();
            Point p = projection.toScreenLocation(options.getPosition());
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - options.getAnchorU() * icon.getWidth(), p.y - options.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8 * map.density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && map.getUiSettings().gesturesEnabled
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.startMove(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.endMove();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        map.performMarkerClick(marker);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker whose icon (or dot) covers the point, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Map.Entry<Marker, MarkerOptions>> entries = markersByZIndex();
        Collections.reverse(entries);
        for (Map.Entry<Marker, MarkerOptions> entry : entries) {
            MarkerOptions options = entry.getValue();
            Point p = projection.toScreenLocation(options.getPosition());
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().getBitmap();
            float w = icon != null ? icon.getWidth() : 16 * map.density;
            float h = icon != null ? icon.getHeight() : 16 * map.density;
            float left = icon != null ? p.x - options.getAnchorU() * w : p.x - w / 2;
            float top = icon != null ? p.y - options.getAnchorV() * h : p.y - h / 2;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                return entry.getKey();
            }
        }
        return null;
    }

    private List<Map.Entry<Marker, MarkerOptions>> markersByZIndex() {
        List<Map.Entry<Marker, MarkerOptions>> entries = new ArrayList<>(map.markers.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<Marker, MarkerOptions>>() {
            public int compare(Map.Entry<Marker, MarkerOptions> a, Map.Entry<Marker, MarkerOptions> b) {
                return Float.compare(a.getValue().getZIndex(), b.getValue().getZIndex());
            }
        });
        return entries;
    }
}
