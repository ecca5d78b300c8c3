/*
 * Works like the auto-load scroll listener, but both the bottom tracking and the load request need
 * the list's auto-load flag.
 */
package com.smarthome.ui;

import android.widget.AbsListView;

class PullDownScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    PullDownScrollListener(PullDownListView pulldownlistview)
    {
        pullDownListView = pulldownlistview;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(pullDownListView.autoLoadEnabled){
            // With auto-load off, scrolledToBottom is never updated here and keeps its last value,
            // but onScrollStateChanged still loads nothing.
            if(i + j >= k - 1)
                pullDownListView.scrolledToBottom = true;
            else
                pullDownListView.scrolledToBottom = false;
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if(pullDownListView.scrolledToBottom && i == 0 && pullDownListView.hasMore){
		if(pullDownListView.autoLoadEnabled) pullDownListView.loadMore();
	}
    }

    private final PullDownListView pullDownListView;
}
