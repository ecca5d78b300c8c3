/*
 * Draws a hue sweep with a white radial fade over it and a ring in the current colour, and turns
 * touch positions back into colours. The color field is the shared state: touches set it and
 * onDraw paints the ring with it, since every handled event ends in invalidate(). The listener is
 * fetched from the outer view on each touch, so it may be set after construction.
 */
package com.smarthome.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour wheel of ColorPickerView: hue around the circle, saturation from the centre out.
 * A touch reports to the outer view's listener: down starts (onCancel), every position is a
 * colour (onColorSelected), up ends (onConfirm).
 */
class ColorPickerInnerView extends View {
	/**
	 * Stops are 60° apart like HSV hues, with red at both ends so the sweep closes without a seam
	 * at 0°, which colorAt's hue reproduces.
	 */
	private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
	private final ColorPickerView outer;
	private final int width;
	private final int height;
	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;

	ColorPickerInnerView(ColorPickerView outer, Context context, int width, int height) {
		super(context);
		this.outer = outer;
		this.width = width;
		this.height = height;
		// The ring shows the outer view's initial colour until the first touch.
		this.color = outer.getmInitialColor();
		currentPaint.setStrokeWidth(6);
		currentPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The constructor sizes are only preferences; an exact or smaller parent limit wins.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private float radius() {
		// The 0.45 factor leaves room for the ring: a 300 px view gives r = 135, and the ring with
		// its 6 px stroke reaches 142, inside the 150 px half-width.
		return Math.min(getWidth(), getHeight()) * 0.45f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
		// Shaders are rebuilt on each draw because centre and radius follow the current size.
		wheelPaint.setShader(new SweepGradient(cx, cy, HUES, null));
		whitePaint.setShader(new RadialGradient(cx, cy, r, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, r, wheelPaint);
		canvas.drawCircle(cx, cy, r, whitePaint);
		currentPaint.setColor(color);
		canvas.drawCircle(cx, cy, r + 4, currentPaint);
	}

	private int colorAt(float x, float y) {
		float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
		// atan2 gives -180..180 degrees; a point straight above the centre gives -90, which
		// becomes 270.
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
		if (hue < 0) {
			hue += 360;
		}
		// Distance over radius, capped at 1 outside the wheel: 67.5 px at r = 135 is saturation
		// 0.5.
		float sat = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / radius());
		return Color.HSVToColor(new float[] { hue, sat, 1f });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ColorPickerListener listener = outer.getmListener();
		// Returning false without a listener means this view gets none of the gesture's later
		// events.
		if (listener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			color = colorAt(event.getX(), event.getY());
			listener.onColorSelected(color);
			listener.onCancel();
			break;
		case MotionEvent.ACTION_MOVE:
			color = colorAt(event.getX(), event.getY());
			listener.onColorSelected(color);
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture also confirms the colour last reported.
		case MotionEvent.ACTION_CANCEL:
			listener.onConfirm();
			break;
		}
		invalidate();
		return true;
	}
}
