// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), not the real library: no tiles,
// a light plain view where each marker is a small labelled view placed by a simple (equirectangular) projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MAX_ZOOM = 21;

    private final Context mContext;
    private final FrameLayout mView;
    private final TextView mInfoWindow;
    private final UiSettings mUiSettings = new UiSettings();
    private final Map<Marker, TextView> mMarkerViews = new LinkedHashMap<Marker, TextView>();
    private CameraUpdate mCamera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
    private Marker mInfoWindowMarker;
    private LatLng mCenter;
    private double mScale;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;

    GoogleMap(Context context) {
        mContext = context;
        mView = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeViews();
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Every touch that lifts counts as a map click and closes the info window. There
                // is no panning or zooming by gesture, unlike the library's map.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    hideInfoWindow();
                    if (mOnMapClickListener != null) {
                        mOnMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                    }
                }
                return true;
            }
        };
        mView.setBackgroundColor(0xFFE8E4DA);
        mInfoWindow = new TextView(context);
        mInfoWindow.setBackgroundColor(Color.WHITE);
        mInfoWindow.setTextColor(Color.BLACK);
        mInfoWindow.setPadding(16, 8, 16, 8);
        mInfoWindow.setVisibility(View.GONE);
        mInfoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
                }
            }
        });
    }

    View getView() {
        return mView;
    }

    public void clear() {
        hideInfoWindow();
        mInfoWindowMarker = null;
        mMarkerViews.clear();
        mView.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] holder = new Marker[1];
        final Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                showInfoWindow(holder[0]);
            }
        });
        holder[0] = marker;
        TextView view = new TextView(mContext);
        view.setTag(marker);
        view.setText(options.getTitle());
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(12);
        if (options.getIcon() != null) {
            // The icon is drawn from its resource beside the title text. The library's map shows
            // the title only in the info window.
            view.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
        } else {
            view.setText(options.getTitle() == null ? "\u25BC" : "\u25BC " + options.getTitle());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the listener is missing or returns false, only the info window opens. The
                // library's map would also move the camera to the marker.
                if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        if (options.isDraggable()) {
            view.setOnTouchListener(new DragTouchListener(marker));
        }
        mMarkerViews.put(marker, view);
        mView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
        mView.requestLayout();
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // The camera jumps at once and durationMs is ignored. onFinish is posted to the main
        // looper, so onCancel is never called.
        moveCamera(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /** The stand-in draws no own-location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    private void showInfoWindow(Marker marker) {
        if (marker.getTitle() == null) {
            return;
        }
        mInfoWindowMarker = marker;
        mInfoWindow.setText(marker.getTitle());
        mInfoWindow.setVisibility(View.VISIBLE);
        if (mInfoWindow.getParent() == null) {
            mView.addView(mInfoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        mInfoWindow.bringToFront();
        mView.requestLayout();
    }

    private void hideInfoWindow() {
        mInfoWindow.setVisibility(View.GONE);
    }

    private void resolveCamera() {
        double minScale = scaleAt(0);
        if (mCamera.mBounds != null) {
            mCenter = mCamera.mBounds.getCenter();
            double lngSpan = mCamera.mBounds.northeast.longitude - mCamera.mBounds.southwest.longitude;
            double latSpan = mCamera.mBounds.northeast.latitude - mCamera.mBounds.southwest.latitude;
            mScale = Math.min(scaleAt(MAX_ZOOM), Math.min((mCamera.mWidth - 2 * mCamera.mPadding) / lngSpan,
                    (mCamera.mHeight - 2 * mCamera.mPadding) / latSpan));
            mScale = Math.max(mScale, minScale);
        } else {
            mCenter = mCamera.mTarget;
            // A target zoom is used as given, without the clamp to the map's zoom range that the
            // library applies.
            mScale = scaleAt(mCamera.mZoom);
        }
    }

    /** Pixels per degree at a zoom level (256 dp wide world at zoom 0). */
    private double scaleAt(float zoom) {
        return 256 * mContext.getResources().getDisplayMetrics().density * Math.pow(2, zoom) / 360;
    }

    private float[] toScreen(LatLng point) {
        resolveCamera();
        return new float[] {
                (float) (mView.getWidth() / 2.0 + (point.longitude - mCenter.longitude) * mScale),
                (float) (mView.getHeight() / 2.0 - (point.latitude - mCenter.latitude) * mScale) };
    }

    private LatLng fromScreen(float x, float y) {
        resolveCamera();
        return new LatLng(mCenter.latitude - (y - mView.getHeight() / 2.0) / mScale,
                mCenter.longitude + (x - mView.getWidth() / 2.0) / mScale);
    }

    /** Each marker view has its icon's bottom centre (or its own, without icon) at its position. */
    private void placeViews() {
        TextView infoAnchor = null;
        for (Map.Entry<Marker, TextView> entry : mMarkerViews.entrySet()) {
            TextView v = entry.getValue();
            float[] p = toScreen(entry.getKey().getPosition());
            Drawable icon = v.getCompoundDrawables()[0];
            int anchorX = icon != null ? v.getPaddingLeft() + icon.getBounds().width() / 2 : v.getMeasuredWidth() / 2;
            int left = Math.round(p[0]) - anchorX;
            int top = Math.round(p[1]) - v.getMeasuredHeight();
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            if (entry.getKey() == mInfoWindowMarker && mInfoWindow.getVisibility() == View.VISIBLE) {
                infoAnchor = v;
            }
        }
        if (infoAnchor != null) {
            int w = mInfoWindow.getMeasuredWidth();
            int h = mInfoWindow.getMeasuredHeight();
            int left = infoAnchor.getLeft() + infoAnchor.getWidth() / 2 - w / 2;
            mInfoWindow.layout(left, infoAnchor.getTop() - h, left + w, infoAnchor.getTop());
        }
    }

    /** Moving a draggable marker's view by touch drags the marker; a touch without moving is a click. */
    private final class DragTouchListener implements View.OnTouchListener {
        private final Marker mMarker;
        private final int mSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        private float mDownX;
        private float mDownY;
        private float[] mStart;
        private boolean mDragging;

        DragTouchListener(Marker marker) {
            mMarker = marker;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dx = event.getRawX() - mDownX;
            float dy = event.getRawY() - mDownY;
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStart = toScreen(mMarker.getPosition());
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger passes the touch slop, not after the long press
                // the library's map waits for.
                if (!mDragging && Math.abs(dx) <= mSlop && Math.abs(dy) <= mSlop) {
                    break;
                }
                mMarker.setPosition(fromScreen(mStart[0] + dx, mStart[1] + dy));
                mView.requestLayout();
                if (mOnMarkerDragListener != null) {
                    if (!mDragging) {
                        mOnMarkerDragListener.onMarkerDragStart(mMarker);
                    }
                    mOnMarkerDragListener.onMarkerDrag(mMarker);
                }
                mDragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    v.performClick();
                } else if (mOnMarkerDragListener != null) {
                    mOnMarkerDragListener.onMarkerDragEnd(mMarker);
                }
                break;
            default:
                break;
            }
            return true;
        }
    }
}
