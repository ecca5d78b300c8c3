/*
 * Draws a vertical brightness gradient in two halves: the top half fades from black to the current
 * color, and the bottom half fades from that color to white. The picker views set the color
 * through setCurrentColor and then call invalidate, because the setter alone does not redraw.
 * getCurrentColor returns the last value set, which starts as mid gray.
 */
package com.torvelin.ui.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorBrightnessBar extends View
{
    private int viewWidth;
    private int viewHeight;
    private int startColor = 0xff000000;
    private int endColor = 0xffffffff;
    private int currentColor = 0xff808080;
    private final int[] gradientColors = new int[10];
    private final float[] gradientPositions = new float[10];

    public ColorBrightnessBar(Context context)
    {
        this(context, null);
    }

    public ColorBrightnessBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Seeds only the two ends of the gradient arrays, at positions 0 and 1; the eight middle slots
     * stay zero.
     */
    public ColorBrightnessBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        gradientColors[0] = startColor;
        gradientPositions[0] = 0.0f;
        gradientColors[9] = endColor;
        gradientPositions[9] = 1.0f;
    }

    public int getCurrentColor()
    {
        return currentColor;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Integer halving decides where the bands meet. For a height of 201 the top band covers 0
        // to 100 and the bottom band covers 100 to 201.
        Shader shader = new LinearGradient(0, 0, 0, (viewHeight / 2), 0xff000000, currentColor, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        canvas.drawRect(0, 0, viewWidth, (viewHeight / 2), paint);

        shader = new LinearGradient(0, (viewHeight / 2), 0, viewHeight, currentColor, 0xffffffff, Shader.TileMode.MIRROR);
        paint = new Paint();
        paint.setShader(shader);
        canvas.drawRect(0, (viewHeight / 2), viewWidth, viewHeight, paint);

        super.onDraw(canvas);
    }

    public void setCurrentColor(int color)
    {
        // Only stores the color; the next onDraw uses it, once the caller has invalidated the
        // view.
        currentColor = color;
    }
}
