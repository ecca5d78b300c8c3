package com.smarthome.ui;

import android.view.MotionEvent;

/**
 * Keeps its scroll view but never reads it. The decision rests only on the two scroll distances.
 */
class ScrollGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final UCMyScrollView scrollView;

    ScrollGestureListener(UCMyScrollView ucmyscrollview)
    {
        scrollView = ucmyscrollview;
    }

    // Claims the gesture only when it is more vertical than horizontal
    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return Math.abs(f1) > Math.abs(f);
    }
}
