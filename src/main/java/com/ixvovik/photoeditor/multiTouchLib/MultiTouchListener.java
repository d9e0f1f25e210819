/*
 * onTouch sends down and pointer events to start and move events to move. start records a
 * reference point: the single finger, or the midpoint, span and angle of the first two fingers.
 * move applies the change since that reference to the view's translation, and with two fingers to
 * its scale and rotation, then makes the new positions the reference. The prev fields and
 * twoFingers are the state these calls share. start runs again whenever a finger goes down or up,
 * so the reference always matches the fingers still present and the view does not jump.
 */
package com.ixvovik.photoeditor.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; with two fingers it also scales and rotates it.
 * Finger positions are taken in the parent's coordinates, so the view's own transformation does not disturb them.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * move clamps every new scale into this range, so with 0.5 and 10 a pinch can never make the
     * view smaller than half or larger than ten times its size.
     */
    public float minimumScale = 0.5f;
    public float maximumScale = 10.0f;

    private float prevX, prevY;
    private float prevSpan, prevAngle;
    private boolean twoFingers;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // On POINTER_UP the lifting finger is still in the event, so its index is passed
                // to be skipped. For the down events -1 skips none. ACTION_UP needs no handling,
                // because the next ACTION_DOWN resets the state.
                start(view, event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                move(view, event);
                break;
        }
        // Returning true claims the gesture, so the MOVE events that follow reach this listener.
        return true;
    }

    /** Remembers the positions of the fingers that stay down (all but the one at index skip). */
    private void start(View view, MotionEvent event, int skip) {
        // first and second end as the two lowest pointer indices not skipped, and any third finger
        // is ignored.
        int first = -1, second = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else if (second < 0) {
                second = i;
            }
        }
        // With no finger left, the previous reference is kept unchanged.
        if (first < 0) {
            return;
        }
        float[] a = inParent(view, event, first);
        twoFingers = second >= 0;
        if (twoFingers) {
            float[] b = inParent(view, event, second);
            prevX = (a[0] + b[0]) / 2;
            prevY = (a[1] + b[1]) / 2;
            prevSpan = span(a, b);
            prevAngle = angle(a, b);
        } else {
            prevX = a[0];
            prevY = a[1];
        }
    }

    private void move(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0);
        float x = a[0], y = a[1];
        // After a finger lifts, later MOVE events no longer contain it, so indices 0 and 1 are the
        // same fingers start chose.
        if (twoFingers && event.getPointerCount() > 1) {
            float[] b = inParent(view, event, 1);
            x = (a[0] + b[0]) / 2;
            y = (a[1] + b[1]) / 2;
            float span = span(a, b);
            float angle = angle(a, b);
            // prevSpan is 0 when the two fingers began on the same point, and dividing by it would
            // give infinity, so scaling waits one move. For example, fingers going from 100 px to
            // 150 px apart on a view at scale 2 give 2 × 150 / 100 = 3.
            if (prevSpan > 0) {
                float scale = Math.max(minimumScale, Math.min(maximumScale, view.getScaleX() * span / prevSpan));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
            // The view turns by the change, in degrees, of the angle of the line between the
            // fingers.
            view.setRotation(view.getRotation() + angle - prevAngle);
            prevSpan = span;
            prevAngle = angle;
        }
        // The translation follows the single finger or the midpoint, so a pinch whose centre stays
        // put only scales and rotates.
        view.setTranslationX(view.getTranslationX() + x - prevX);
        view.setTranslationY(view.getTranslationY() + y - prevY);
        prevX = x;
        prevY = y;
    }

    /**
     * getMatrix maps the point through the view's scale, rotation and translation, and left and
     * top add its layout position, giving parent coordinates.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    private static float span(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
