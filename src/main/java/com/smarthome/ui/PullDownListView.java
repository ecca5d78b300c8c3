/*
 * Stacks a header of height 0, a ListView filling the rest, and a footer. dispatchTouchEvent takes
 * downward drags when the list is at its top and turns half the finger distance into header height
 * through scrollByOffset; on release the header either flings to releaseHeight and asks for a
 * refresh, or collapses. scrollState keeps a drag from starting while the header refreshes or
 * slides. The helper runnables and listeners are given this view and reach its package-level
 * fields.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.linxee.smarthome.R;

/*
 * 类名：PullDownListView
 * 功能：下拉刷新、上拉加载更多的列表。A header pulled down at the top of the list and released past
 * its height asks the listener for the newest page (onPullStart); the footer, or scrolling to the
 * bottom, asks for the next page (onPullEnd). The owner ends each with onRefreshTopComplete or
 * onRefreshNextComplete / onLoadComplete, and says with setMore whether more pages exist.
 */
public class PullDownListView extends LinearLayout
{
	public ListView listView;
	boolean autoLoadEnabled = true;
	boolean scrolledToBottom;
	boolean hasMore = true;
	boolean longPressPerformed;
	/**
	 * A private copy of the latest event, recycled before it is replaced.
	 */
	MotionEvent lastTouchEvent;
	Runnable longClickRunnable = new LongPressRunnable(this);
	// -1 idle, 1 the header is being pulled, 2 refreshing or sliding back
	int scrollState = -1;

	private Runnable longPressCheck = new PullDownLongPressRunnable(this);
	private ScrollRunnable scrollRunnable = new ScrollRunnable(this);
	private PullCallback listener;
	private TextView headerView;
	private TextView footerView;
	/**
	 * Current header height in pixels; scrollByOffset keeps it at zero or above.
	 */
	private int headerHeight;
	private int releaseHeight;
	private float lastY;

	public PullDownListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// 60 dp; at density 2 this is 120 px.
		releaseHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		listView = new ListView(context);
		listView.setOnScrollListener(new PullDownScrollListener(this));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// Two thirds of the release height, e.g. 80 px at density 2.
		footerView.setMinHeight(releaseHeight * 2 / 3);
		footerView.setOnClickListener(new PullDownFooterClickListener(this));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setMore(true);
	}

	public void setRefreshListioner(PullCallback listener)
	{
		this.listener = listener;
	}

	public void setMore(boolean more)
	{
		hasMore = more;
		footerView.setText(more ? R.string.pull_load_more : R.string.str_nomore_record);
	}

	void loadMore()
	{
		// Without a listener the footer text stays unchanged.
		if (listener != null)
		{
			footerView.setText(R.string.str_queryinging);
			listener.onPullEnd();
		}
	}

	public void onRefreshTopComplete()
	{
		headerView.setText(R.string.pull_down_refresh);
		scrollState = 2;
		// A negative fling of the full height slides the header back to 0 over 300 ms.
		scrollRunnable.startFling(-headerHeight, 300);
	}

	public void onRefreshNextComplete()
	{
		// Restores the footer text from hasMore, so a setMore call before this decides it.
		setMore(hasMore);
	}

	public void onLoadComplete()
	{
		onRefreshNextComplete();
	}

	// Moves the header's lower edge by delta pixels; a finger drag also updates its text.
	void scrollByOffset(int delta, boolean animated)
	{
		// Clamped: a 10 px header moved by -30 becomes 0, not -20.
		headerHeight = Math.max(0, headerHeight + delta);
		if (!animated)
		{
			// Only finger drags pass false, so a fling keeps whatever text was set before it.
			headerView.setText(headerHeight >= releaseHeight ? R.string.pull_release_refresh : R.string.pull_down_refresh);
		}
		headerView.getLayoutParams().height = headerHeight;
		headerView.requestLayout();
	}

	void dispatchCancelEvent(MotionEvent event)
	{
		super.dispatchTouchEvent(event);
		// The event is recycled here, so callers must not use it afterwards.
		event.recycle();
	}

	private boolean listAtTop()
	{
		// An empty list counts as at top; otherwise the first item must be fully shown below the
		// padding.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (lastTouchEvent != null)
		{
			lastTouchEvent.recycle();
		}
		lastTouchEvent = MotionEvent.obtain(event);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			longPressPerformed = false;
			// Posted 100 ms before the system long-press timeout, e.g. at 400 ms for a 500 ms
			// timeout.
			postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout() - 100);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			if (longPressPerformed)
			{
				return true;
			}
			// && binds tighter than ||: a drag continues either way while the header is out and
			// not refreshing, but starts only downward, at the top, from idle.
			if (headerHeight > 0 && scrollState != 2 || dy > 0 && listAtTop() && scrollState == -1)
			{
				removeCallbacks(longPressCheck);
				removeCallbacks(longClickRunnable);
				scrollState = 1;
				// Half the finger distance: 40 px down grows the header 20 px; the int cast turns
				// a 1 px move into 0.
				scrollByOffset((int) (dy / 2), false);
				// Consumed here, so the list does not scroll while the header is pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressCheck);
			removeCallbacks(longClickRunnable);
			if (scrollState == 1)
			{
				scrollState = 2;
				if (headerHeight >= releaseHeight && listener != null)
				{
					headerView.setText(R.string.str_queryinging);
					// Flings back to exactly releaseHeight, e.g. 150 px to 120 px, keeping the
					// header shown during the refresh.
					scrollRunnable.startFling(releaseHeight - headerHeight, 200);
					listener.onPullStart();
				}
				else
				{
					scrollRunnable.startFling(-headerHeight, 200);
				}
				// The release reaches the children as a cancel, so it is not taken as a tap.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
