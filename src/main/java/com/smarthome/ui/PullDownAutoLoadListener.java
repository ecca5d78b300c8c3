/*
 * Marks the list as scrolled to the bottom when the visible items reach the last or next-to-last
 * row. When scrolling settles there and more data exists, it asks the list to load more.
 */
package com.smarthome.ui;

import android.widget.AbsListView;

class PullDownAutoLoadListener
    implements android.widget.AbsListView.OnScrollListener
{

    PullDownAutoLoadListener(PullDownListView pulldownlistview)
    {
        pullDownListView = pulldownlistview;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // E.g. first visible 10 plus 5 visible is 15, which is at least 16 - 1, so a 16-item list
        // counts as at the bottom.
        if(i + j >= k - 1)
            pullDownListView.scrolledToBottom = true;
        else
            pullDownListView.scrolledToBottom = false;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 0 is the idle scroll state, so loading starts only once the fling or drag has
        // ended.
        if(pullDownListView.scrolledToBottom && i == 0 && pullDownListView.hasMore)
            pullDownListView.loadMore();
    }

    private final PullDownListView pullDownListView;
}
