/*
 * On click, requests more data only when the list's auto-load flag is off; with auto-load on, the
 * click does nothing.
 */
package com.smarthome.ui;

import android.view.View;

class PullDownClickListener
    implements android.view.View.OnClickListener
{

    PullDownClickListener(PullDownListView pulldownlistview)
    {
        pullDownListView = pulldownlistview;
    }

    public void onClick(View view)
    {
        if(!pullDownListView.autoLoadEnabled)
            pullDownListView.loadMore();
    }

    private final PullDownListView pullDownListView;
}
