/*
 * Number picker made of plus and minus images around a text value, stepping by one and wrapping
 * between min and max. A tap steps once. A long press starts a thread running NumberRepeatTask,
 * with the increasing field giving the direction. onTouch sets the package-visible touchEnded flag
 * when the finger lifts or moves more than one pixel. getValue parses the displayed text, so it
 * reflects every step and setValue call.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;

/*
 * 类名：UCNumber
 * 功能：用于数字设置项目的封装，包括＋－对应一个数字的控件
 */
public class UCNumber extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
	private Thread repeatThread = null;
	Boolean increasing = false;
	NumberHandler repeatHandler = new NumberHandler(this);
	
	private int downX;
	private int downY;
	boolean moved;
	boolean touchEnded;
	
	ImageView plusButton;
	ImageView minusButton;
	TextView valueText;
	int currentValue;
	int minValue;
	int maxValue;
	
	private Runnable repeatRunnable;
	
	public UCNumber(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// 获取系统级别的服务
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载xml布局
		inflater.inflate(R.layout.uc_number, this);
		
		// 获取控件
		valueText = (TextView)findViewById(R.id.id_text);
		plusButton = (ImageView)findViewById(R.id.id_pluss);
		minusButton = (ImageView)findViewById(R.id.id_minus);
		
		// 设置事件监听
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		
		plusButton.setOnTouchListener(this);
		minusButton.setOnTouchListener(this);
		
		plusButton.setOnLongClickListener(this);
		minusButton.setOnLongClickListener(this);
		
		// 获取属性
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.UCNumber);
        // The defaults are 0, 12 and 0.
        minValue = typeArray.getInt(R.styleable.UCNumber_min, 0);
        maxValue = typeArray.getInt(R.styleable.UCNumber_max, 12);
        currentValue = typeArray.getInt(R.styleable.UCNumber_current, 0);
        valueText.setText("" + currentValue);
        typeArray.recycle();
        
        repeatRunnable = new NumberRepeatTask(this);
	}
	
	// 自增
	private void increment()
	{
		// Wraps at the top of the range; for example, with max 12 and min 0, incrementing from 12
		// gives 0.
		if (currentValue >= maxValue)
		{
			currentValue = minValue;
		} 
		else
		{
			currentValue += 1;
		}
		valueText.setText(currentValue+"");
	}
	// 自减
	private void decrement()
	{
		// Wraps at the bottom of the range; for example, with min 0 and max 12, decrementing from
		// 0 gives 12.
		if (currentValue <= minValue)
		{
			currentValue = maxValue;
		} 
		else
		{
			currentValue -= 1;
		}
		valueText.setText(currentValue+"");
	}
	// 获取当前的数字
	public int getValue()
	{
		// The value is read back from the text view, so a non-numeric text would make parseInt
		// throw.
		return Integer.parseInt(valueText.getText().toString());
	}

	// 点击事件
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 增加按钮
		case R.id.id_pluss:
			increment();
			break;
		// 减小按钮
		case R.id.id_minus:
			decrement();
			break;
		}
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		// Both flags are cleared before the repeat thread starts, so a new press does not inherit
		// the ended or moved state of an earlier gesture.
		moved = false;
		touchEnded = false;
		if (v.getId() == R.id.id_pluss)
		{
			increasing = true;
			repeatThread = new Thread(repeatRunnable);
			repeatThread.start();
		} else if (v.getId() == R.id.id_minus)
		{
			increasing = false;
			repeatThread = new Thread(repeatRunnable);
			repeatThread.start();
		}
		// Returning true consumes the long click, so Android does not also deliver onClick for the
		// same press.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int iX = (int)event.getX();
		int iY = (int)event.getY();
		
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				downX=iX;
				downY=iY;
				break;
				
			case MotionEvent.ACTION_UP:
				touchEnded=true;
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Movement beyond one pixel on either axis ends the press; for example, a down at
				// (10,10) followed by a move to (12,10) sets both flags, and only the first such
				// move counts.
				if(!moved && (Math.abs(downX-iX)>1||Math.abs(downY-iY)>1))
				{
					moved=true;
					touchEnded=true;
				}
				break;
		}		
				
		// Returning false leaves the event unconsumed, so the click and long-click listeners still
		// run.
		return false;
	}
	
	// 设置当前的数字
	public void setValue(int val)
	{
		// No clamping happens here; for example, setValue(30) with max 12 shows 30, and the next
		// increment wraps to min because 30 >= 12.
		this.currentValue = val;
		valueText.setText(currentValue+"");
	}
}
