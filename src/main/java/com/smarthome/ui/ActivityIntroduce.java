/*
 * Shows a five-page introduction on the first launch and otherwise goes straight to ActivityLogin.
 * isFirstRun reads a flag from the app's private SharedPreferences and rewrites it on the first
 * read, so later launches take the login path once that write is committed. The pages are inflated
 * here, some of their texts are drawn in fake bold, and the views and circled-number titles are
 * handed to IntroducePagerAdapter in matching order. The start button leaves the introduction for
 * the login screen.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

import java.util.ArrayList;

/**
 * 引导页面。
 * 首次启动--引导页；
 * 其他启动直接启动到登录页面
 */
@SuppressWarnings("deprecation")
public class ActivityIntroduce extends BaseActivity{
	
	private ViewPager viewPager;//用来放置界面切换
	Button page1Button;//头部的点
	Button page2Button;
	Button page3Button;
	Button page4Button;
	Button page5Button;
	
	/**
	 * sharedPreferences判断是否是第一次启登陆
	 * @return
	 */
	private boolean isFirstRun() {
		SharedPreferences settings = getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
		// A missing key yields firstNullValue, which marks a first run.
		String first = settings.getString(AppConfig.firstKey, AppConfig.firstNullValue);
		
		if (first.equals(AppConfig.firstNullValue)) {
			SharedPreferences.Editor editor = settings.edit();
			// The flag is written at once, so the guide shows only on the first launch even if the
			// user leaves before pressing start.
			editor.putString(AppConfig.firstKey, AppConfig.firstNoValue);
			editor.commit();
			return true;
		}
		return false;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		
		// The screen size is read only for the debug print below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWith = dm.widthPixels;// 宽度
		int screenHeight = dm.heightPixels;// 高度
		System.out.println("--"+screenWith+":"+screenHeight);
		
		// finish() does not end onCreate, so the pager below is still built before the activity
		// closes.
		if (!isFirstRun()) {  //非第一次启动
			Intent intent = new Intent();
			intent.setClass(this, ActivityLogin.class);
			startActivity (intent);
			finish(); //自己结束自己
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
		
		page1Button = (Button) findViewById(R.id.page1);
		page2Button = (Button) findViewById(R.id.page2);
		page3Button = (Button) findViewById(R.id.page3);
		page4Button = (Button) findViewById(R.id.page4);
		page5Button = (Button) findViewById(R.id.page5);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.view1, null);
		View view2 = inflater.inflate(R.layout.view2, null);
		View view3 = inflater.inflate(R.layout.view3, null);
		View view4 = inflater.inflate(R.layout.view4, null);
		View view5 = inflater.inflate(R.layout.view5, null);

		
		((TextView) view1.findViewById(R.id.id_text_1)).getPaint().setFakeBoldText(true);
		((TextView) view2.findViewById(R.id.id_text_2)).getPaint().setFakeBoldText(true);
		((TextView) view2.findViewById(R.id.id_text_2_1)).getPaint().setFakeBoldText(true);
		((TextView) view3.findViewById(R.id.id_text_3)).getPaint().setFakeBoldText(true);
		((TextView) view4.findViewById(R.id.id_text_4)).getPaint().setFakeBoldText(true);
		((TextView) view4.findViewById(R.id.id_text_4_1)).getPaint().setFakeBoldText(true);
		
		// 每个页面的view数据
		ArrayList<View> views = new ArrayList<View>();
		// Both lists hold five entries in the same page order.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		// 每个页面的Title数据
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("①");
		titles.add("②");
		titles.add("③");
		titles.add("④");
		titles.add("⑤");

		IntroducePagerAdapter adapter = new IntroducePagerAdapter(this, views, titles);

		viewPager.setAdapter(adapter);
	}
	
	
	@Override
	protected void onDestroy() {
		// Removes the pager's child views before the activity is torn down.
		viewPager.removeAllViews();
		super.onDestroy();
	}


	/**
	 * Opens the login screen and finishes, so Back does not return to the guide.
	 */
	public void startbutton(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityLogin.class);
		startActivity(intent);
		finish();
	}
	
	
}
