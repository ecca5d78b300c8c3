/*
 * Pager adapter over a fixed list of product page views and titles for the registration screen.
 * Each page view is added to the pager when instantiated and removed when destroyed. The view
 * itself serves as the page key, so isViewFromObject is an identity check.
 */
package com.smarthome.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.linxee.smarthome.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class DevicePagerAdapter extends PagerAdapter
{
	final ActivityDeviceRegister activity;
	
	private final ArrayList pageViews;
	private final ArrayList pageTitles;
	

	
	DevicePagerAdapter(ActivityDeviceRegister activity, ArrayList views, ArrayList titles)
	{
		this.activity = activity;
		this.pageViews = views;
		this.pageTitles = titles;
	}

	@Override
	public int getCount() 
	{
		return this.pageViews.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		return (CharSequence) this.pageTitles.get(position);
	}
	
	@Override
	public Object instantiateItem(View collection, int position) 
	{
		((ViewPager) collection).addView((View) this.pageViews.get(position));
		
		ImageView img = (ImageView)((View) this.pageViews.get(position)).findViewById(R.id.id_img_product);
		
		// A position with no entry in imageNames, or a name not ending in .png or .jpg, keeps the
		// page's existing image.
		if(activity.imageNames.length>position)
		{
			if(activity.imageNames[position].endsWith(".png")||activity.imageNames[position].endsWith(".jpg"))
			{
				InputStream is = null;
				
				try {
					is = activity.getResources().getAssets().open("Product/"+activity.imageNames[position]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// If the asset from the Product folder failed to open, is stays null and the image
				// view is left untouched.
				if(is!=null)
				{
					BitmapDrawable bmpDraw = (BitmapDrawable)img.getDrawable();
					
					// The old bitmap is recycled before decoding the new one, so re-instantiating
					// a page does not hold both in memory; the check skips a bitmap that is
					// already recycled.
					if (bmpDraw != null && !bmpDraw.getBitmap().isRecycled())
					{
						bmpDraw.getBitmap().recycle();
					}
					img.setImageBitmap(BitmapFactory.decodeStream(is));
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		
		
		return pageViews.get(position);
	}
	
	@Override
	public void destroyItem(View view, int position, Object object)
	{
		((ViewPager) view).removeView((View) this.pageViews.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View collection, Object object)
	{	
		return collection == object;
	}
}
