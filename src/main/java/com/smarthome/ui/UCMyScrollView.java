/*
 * ScrollView with fading edges turned off that intercepts a touch only when the standard
 * ScrollView interception and a gesture detector backed by ScrollGestureListener both agree.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

// 滚动视图
public class UCMyScrollView extends ScrollView
{
	private GestureDetector gestureDetector = null;

	public UCMyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 创建手势监听对象
		this.gestureDetector = new GestureDetector(new ScrollGestureListener(this));
		// 去掉边缘渐变效果
		this.setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{		
		// The && short-circuits, so the gesture detector sees only those events that the
		// ScrollView already wants to intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
