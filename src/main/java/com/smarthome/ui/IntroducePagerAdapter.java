package com.smarthome.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Supplies a fixed list of prebuilt page views and titles to a ViewPager. A page is added to the
 * pager when instantiated and removed when destroyed, and each page's view serves as its own key
 * object.
 */
class IntroducePagerAdapter extends PagerAdapter {
    @SuppressWarnings("unused")
    final ActivityIntroduce activity;
    private final ArrayList<View> pageViews;
    private final ArrayList<String> pageTitles;

    IntroducePagerAdapter(ActivityIntroduce activity, ArrayList<View> pageViews,
                          ArrayList<String> pageTitles) {
        this.activity = activity;
        this.pageViews = pageViews;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        // The page count comes from the view list alone, so pageTitles needs at least as many
        // entries for getPageTitle to stay in range.
        return pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ((ViewPager) collection).addView(pageViews.get(position));

        return pageViews.get(position);
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the same view instance it
        // added to the pager.
        return (view == object);
    }
}
