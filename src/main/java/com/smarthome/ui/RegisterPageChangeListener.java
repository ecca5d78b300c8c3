/*
 * Keeps five page indicator buttons in step with the register pager. On selecting a page, it marks
 * that page's button with i_page_now and resets the buttons directly before and after it to
 * i_page. Pages outside 0 to 4 change nothing.
 */
package com.smarthome.ui;

import android.support.v4.view.ViewPager;

import com.linxee.smarthome.R;

public class RegisterPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ActivityDeviceRegister activity;
	
	public RegisterPageChangeListener(ActivityDeviceRegister activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0)
	{
		switch (arg0)
		{
			// The first page has no previous button, so only the next one is reset.
			case 0:
				activity.page1Button.setBackgroundResource(R.drawable.i_page_now);
				activity.page2Button.setBackgroundResource(R.drawable.i_page);
				break;
			case 1:
				activity.page2Button.setBackgroundResource(R.drawable.i_page_now);
				activity.page1Button.setBackgroundResource(R.drawable.i_page);
				activity.page3Button.setBackgroundResource(R.drawable.i_page);
				break;
			case 2:
				activity.page3Button.setBackgroundResource(R.drawable.i_page_now);
				activity.page2Button.setBackgroundResource(R.drawable.i_page);
				activity.page4Button.setBackgroundResource(R.drawable.i_page);
				break;
			case 3:
				activity.page4Button.setBackgroundResource(R.drawable.i_page_now);
				activity.page3Button.setBackgroundResource(R.drawable.i_page);
				activity.page5Button.setBackgroundResource(R.drawable.i_page);
				break;
			// The last page has no following button, so only the previous one is reset.
			case 4:
				activity.page5Button.setBackgroundResource(R.drawable.i_page_now);
				activity.page4Button.setBackgroundResource(R.drawable.i_page);
				break;
		}
	}

	/**
	 * Scroll progress and scroll state are not used; only the final selection updates the
	 * indicators.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2){}
	@Override
	public void onPageScrollStateChanged(int arg0) {}
};
