/*
 * Keeps the five page-indicator buttons of the intro activity in step with the ViewPager. When a
 * page is selected, its button gets the current-page drawable and its neighbours get the plain
 * one.
 */
package com.smarthome.ui;

import android.support.v4.view.ViewPager;

import com.linxee.smarthome.R;

public class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityIntroduce activity;

    public IntroPageChangeListener(ActivityIntroduce activity) {
        this.activity = activity;
    }

    /**
     * Neither the scroll state nor the scroll offset is used; only the final selection changes the
     * indicators.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case lights the button for position + 1 and resets only the buttons directly before
        // and after it. For example, selecting position 2 lights page3Button and resets
        // page2Button and page4Button. Positions outside 0 to 4 change nothing.
        switch (position) {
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
            case 4:
                activity.page5Button.setBackgroundResource(R.drawable.i_page_now);
                activity.page4Button.setBackgroundResource(R.drawable.i_page);
                break;
        }
    }
}
