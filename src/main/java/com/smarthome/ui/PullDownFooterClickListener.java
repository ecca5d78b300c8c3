/*
 * Requests more data from the list on every click, without checking the auto-load or has-more
 * flags.
 */
package com.smarthome.ui;

import android.view.View;

class PullDownFooterClickListener
    implements android.view.View.OnClickListener
{

    PullDownFooterClickListener(PullDownListView pulldownlistview)
    {
        pullDownListView = pulldownlistview;
    }

    public void onClick(View view) {
        pullDownListView.loadMore();
    }

    private final PullDownListView pullDownListView;
}
