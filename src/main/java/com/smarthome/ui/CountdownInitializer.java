/*
 * Builds the registration countdown display once the content layout has been measured: a
 * full-circle background arc, a second arc starting at 0° that later shows progress, and a large
 * centered number starting at "0". The progress arc and the text view are stored on the activity
 * so the ticker can update them. The timeout task is posted immediately at the end.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

class CountdownInitializer implements Runnable
{
	final ActivityDeviceRegisterTimeWindow window;
	
	CountdownInitializer(ActivityDeviceRegisterTimeWindow window) 
	{
		this.window = window;
	}

	public void run()
	{
		ArcProgressView base = new ArcProgressView(this.window);
		
		base.setSweepAngle(360.0F);
		base.setRadius(com.torvelin.util.DisplayUtil.dipToPx(this.window, 130.0F));
		// foundCount and deviceIndex hold the layout's width and height, set by
		// WindowLayoutListener, so halving them centers the arc; for example, 720×1280 px gives
		// the center (360, 640).
		base.setCenter(this.window.foundCount / 2, this.window.deviceIndex / 2);
		base.setStrokeWidth(com.torvelin.util.DisplayUtil.dipToPx(this.window, 35.0F));
		base.setColor(56, 56, 58);
		base.invalidate();
		this.window.contentLayout.addView(base);
		
		window.connectionStatus = new ArcProgressView(this.window);
		window.connectionStatus.setSweepAngle(0.0F);
		window.connectionStatus.setRadius(com.torvelin.util.DisplayUtil.dipToPx(this.window, 130.0F));
		window.connectionStatus.setCenter(this.window.foundCount / 2, this.window.deviceIndex / 2);
		window.connectionStatus.setStrokeWidth(com.torvelin.util.DisplayUtil.dipToPx(window, 35.0F));
		window.connectionStatus.setColor(118, 215, 248);
		window.connectionStatus.invalidate();
		window.contentLayout.addView(window.connectionStatus);

		TextView countdownView = new TextView(window);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.gravity = 17;
		countdownView.setLayoutParams(params);
		countdownView.setText("0");
		countdownView.setTextSize(160.0F);
		countdownView.setGravity(17);
		countdownView.setTextColor(Color.rgb(255, 255, 255));
		countdownView.setTypeface(Typeface.DEFAULT_BOLD, 1);
		window.contentLayout.addView(countdownView);

		window.countdownView = countdownView;
		Log.e(window.TAG, "倒计时 启动");
		window.uiHandler.postDelayed(window.timeoutTask, 0L);
	}
	
}
