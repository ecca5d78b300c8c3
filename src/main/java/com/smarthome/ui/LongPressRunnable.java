/*
 * When run, sets the list's longPressPerformed flag and dispatches a synthetic cancel event built
 * from lastTouchEvent, which must be non-null by then.
 */
package com.smarthome.ui;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

class LongPressRunnable
    implements Runnable
{

    final PullDownListView view;

    LongPressRunnable(PullDownListView pulldownlistview)
    {
        view = pulldownlistview;
    }

    @Override
    public void run()
    {
        view.longPressPerformed = true;
        long l = view.lastTouchEvent.getDownTime();
        long l1 = view.lastTouchEvent.getEventTime();
        PullDownListView pulldownlistview = view;
        long l2 = l;
        // The event time is the last event's time plus the system long-press timeout, e.g. 10000 +
        // 500 = 10500 ms. Down time, position and meta state are copied.
        long l3 = ViewConfiguration.getLongPressTimeout() + l1;
        // Action 3 is ACTION_CANCEL
        MotionEvent motionevent = MotionEvent.obtain(l2, l3, 3, view.lastTouchEvent.getX(), view.lastTouchEvent.getY(), view.lastTouchEvent.getMetaState());
        pulldownlistview.dispatchCancelEvent(motionevent);
    }
}
