/*
 * Compound view that inflates uc_hourminute and wraps two UCNumber children for hour and minute,
 * forwarding every read and write to them.
 */
package com.smarthome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;

/*
 * 类名：UCHourMinute
 * 功能：用于时时分分的时间选择项的封装
 */
public class UCHourMinute extends RelativeLayout
{
	private UCNumber hourView;		// 时的选择框
	private UCNumber minuteView;	// 分的选择框

	public UCHourMinute(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// 获取系统级别的服务
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载xml布局
		inflater.inflate(R.layout.uc_hourminute, this);
		// 获取时View
		hourView = (UCNumber)findViewById(R.id.id_hour);
		// 获取分View
		minuteView = (UCNumber)findViewById(R.id.id_minute);
	}
	
	// 获取当前的时钟的值
	public int getHour()
	{
		// If the layout lacks the hour child, findViewById returns null and the getter reports 0
		// instead of failing.
		if(null != hourView)
		{
			return hourView.getValue();
		}
		return 0;
	}
	// 获取当前分钟的值
	public int getMinute()
	{
		if(null != minuteView)
		{
			return minuteView.getValue();
		}
		return 0;
	}
	// 设置当前时钟的值
	public void setHour(int val)
	{
		// Writes are silently dropped when the child view is missing, and no range check happens
		// here, since UCNumber.setValue stores the value as given.
		if(null != hourView)
		{
			hourView.setValue(val);
		}
	}
	// 设置当前分钟的值
	public void setMinute(int val)
	{
		if(null != minuteView)
		{
			minuteView.setValue(val);
		}
	}
}
