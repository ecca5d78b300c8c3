/*
 * Draws one stroked arc around (centerX, centerY) in an opaque RGB colour. The arc starts at the
 * top and sweeps clockwise by sweepAngle degrees. The setters only store values and onDraw reads
 * them all on each pass, so changes show on the next draw.
 */
package com.smarthome.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ArcProgressView extends View{

	private float sweepAngle = 0;
	private float radius = 80;
	private float strokeWidth = 50;
	private int red = 0;
	private int green = 0;
	private int blue = 0;
	private int centerX = 200;
	private int centerY = 200;
	
	
	
	public ArcProgressView(Context context) {
		super(context);
	}
	
	public void setCenter(int centerX, int centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void setColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, red, green, blue);
		// 抗锯齿
		paint.setAntiAlias(true);
		// 参数一表示空心
		// 参数二表示中间无线条
		// 参数三表示实心
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// With the default values the bounding square is (120,120)-(280,280), and 270 degrees is
		// twelve o'clock. The stroke straddles the circle, so it reaches radius + strokeWidth/2 =
		// 105 px from the centre.
		canvas.drawArc(new RectF(centerX - radius, centerY - radius
				, centerX + radius, centerY + radius), 270,
				sweepAngle, false, paint);
		super.onDraw(canvas);
	}
	
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
	public void setSweepAngle(float sweepAngle){
		this.sweepAngle = sweepAngle;
	}

}
