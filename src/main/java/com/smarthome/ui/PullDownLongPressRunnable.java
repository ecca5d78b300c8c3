/*
 * When run, schedules the list's long-click runnable 100 ms later, but only if the inner list view
 * has an item long-click listener.
 */
package com.smarthome.ui;

class PullDownLongPressRunnable
    implements Runnable
{

    PullDownLongPressRunnable(PullDownListView pulldownlistview)
    {
        pullDownListView = pulldownlistview;
    }

    public void run()
    {
        if( pullDownListView.listView.getOnItemLongClickListener() != null ){
            pullDownListView.postDelayed(pullDownListView.longClickRunnable, 100L);
        }
    }

    private final PullDownListView pullDownListView;
}
