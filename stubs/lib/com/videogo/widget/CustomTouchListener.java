// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// a touch listener for the play view that turns touches into taps, double taps, one-finger drags
// (reported with a direction) and two-finger zooms, asking the subclass first whether each is allowed.
package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class CustomTouchListener implements View.OnTouchListener {
    /** Drag directions passed to canDrag/onDrag. */
    private static final int DRAG_LEFT = 0;
    private static final int DRAG_RIGHT = 1;
    private static final int DRAG_UP = 2;
    private static final int DRAG_DOWN = 3;
    /** Gesture types passed to onEnd. */
    private static final int END_DRAG = 0;
    private static final int END_ZOOM = 1;
    /** Zoom rates run from the unzoomed picture (1) to this. */
    private static final float MAX_ZOOM_RATE = 4f;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private View touchedView;
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean dragging;
    private boolean zooming;
    private float zoomRate = 1f;
    /** The shown part of the picture in view coordinates; it grows beyond the view when zoomed in. */
    private CustomRect shownRect;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onZoom(float scale);

    public abstract void onDrag(int direction, float xDistance, float yDistance);

    public abstract void onEnd(int type);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(View motionView, MotionEvent motionEvent);

    public abstract void onZoomChange(float oldRate, CustomRect oldRect, CustomRect currentRect);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            createDetectors(v);
        }
        touchedView = v;
        if (shownRect == null || zoomRate == 1f) {
            shownRect = new CustomRect(0, 0, v.getWidth(), v.getHeight());
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !zooming) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        int direction;
                        if (Math.abs(dx) >= Math.abs(dy)) {
                            direction = dx < 0 ? DRAG_LEFT : DRAG_RIGHT;
                        } else {
                            direction = dy < 0 ? DRAG_UP : DRAG_DOWN;
                        }
                        if (canDrag(direction)) {
                            dragging = true;
                            onDrag(direction, Math.abs(dx), Math.abs(dy));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    onEnd(END_ZOOM);
                } else if (dragging) {
                    onEnd(END_DRAG);
                }
                dragging = false;
                zooming = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void createDetectors(View v) {
        touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleClick(touchedView, e);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                zooming = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float rate = Math.max(1f, Math.min(MAX_ZOOM_RATE, zoomRate * detector.getScaleFactor()));
                if (rate == zoomRate || !canZoom(rate)) {
                    return true;
                }
                CustomRect oldRect = shownRect;
                shownRect = zoomedRect(oldRect, rate / zoomRate, detector.getFocusX(), detector.getFocusY());
                float oldRate = zoomRate;
                zoomRate = rate;
                onZoomChange(oldRate, oldRect, shownRect);
                onZoom(rate);
                return true;
            }
        });
    }

    /** The rect scaled by factor around the focus point, moved back so it still covers the view. */
    private CustomRect zoomedRect(CustomRect rect, float factor, float focusX, float focusY) {
        float viewWidth = touchedView.getWidth();
        float viewHeight = touchedView.getHeight();
        float left = focusX - (focusX - rect.getLeft()) * factor;
        float top = focusY - (focusY - rect.getTop()) * factor;
        float width = rect.getWidth() * factor;
        float height = rect.getHeight() * factor;
        left = Math.min(0, Math.max(viewWidth - width, left));
        top = Math.min(0, Math.max(viewHeight - height, top));
        return new CustomRect(left, top, left + width, top + height);
    }
}
