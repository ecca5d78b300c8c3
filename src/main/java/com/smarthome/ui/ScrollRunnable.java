/*
 * Animates a vertical scroll of a PullDownListView over a given distance. startFling starts a
 * Scroller and posts this runnable. Each run advances the scroller, applies only the change since
 * the previous frame through scrollByOffset, and reposts itself until the scroller finishes.
 */
package com.smarthome.ui;

import android.widget.Scroller;

class ScrollRunnable
    implements Runnable
{

    final PullDownListView owner;
    private Scroller scroller;
    private int lastOffset;

    public ScrollRunnable(PullDownListView pulldownlistview)
    {
        owner = pulldownlistview;
        scroller = new Scroller(owner.getContext());
    }

    private void cancelScroll()
    {
        owner.removeCallbacks(this);
    }

    public void startFling(int i, int j)
    {
    	int fY;
    	
    	// A zero distance is turned into -1 so the scroller still runs
    	if (i == 0) {
    		fY = i - 1;
        } else {
        	fY = i;
        }
    	
    	int iY = fY;
        // Removing any queued run first stops an earlier fling from stepping alongside the new
        // one.
        cancelScroll();
        lastOffset = 0;
        scroller.startScroll(0, 0, 0, iY, j);
        owner.post(this);
    }

    @Override
    public void run()
    {
        boolean flag = scroller.computeScrollOffset();
        int i = scroller.getCurrY();
        // For example, currY of 30 and then 45 scrolls by 30 and then 15, so the deltas add up to
        // the whole distance.
        int j = i - lastOffset;
        if (flag)
        {
            owner.scrollByOffset(j, true);
            lastOffset = i;
            owner.post(this);
        } else
        {
            owner.removeCallbacks(this);
            // When the scroller finishes, state 2 is set back to -1; any other state is left
            // unchanged.
            if (owner.scrollState == 2)
            {
                owner.scrollState = -1;
            }
        }
    }
}
