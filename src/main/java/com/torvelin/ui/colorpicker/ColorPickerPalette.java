/*
 * A compound picker view. It inflates a layout with a palette image, a ColorBrightnessBar, a
 * sliding brightness marker, a preview swatch and three RGB fields, and sends touches from the
 * image and the bar through one onTouch. Touching the palette samples the bitmap pixel under the
 * finger, stores it as both pickedColor and currentColor, recolors the bar and moves the marker to
 * that color's lightness. Touching the bar replaces only the lightness of pickedColor. The mapping
 * from touch to bitmap uses sizes cached in onMeasure.
 */
package com.torvelin.ui.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;

public class ColorPickerPalette extends LinearLayout implements View.OnTouchListener
{
    private RelativeLayout viewContainer = null;
    private ImageView paletteImage = null;
    private ColorBrightnessBar brightnessBar = null;
    private LinearLayout brightnessSelector = null;
    private View currentColorView = null;

    /**
     * Read once from the image's drawable, which must be a BitmapDrawable for the cast to succeed.
     */
    private Bitmap paletteBitmap = null;

    private int bitmapWidth;
    private int bitmapHeight;
    private int paletteWidth;
    private int paletteHeight;
    private int brightnessBarHeight;

    private EditText redInput;
    private EditText greenInput;
    private EditText blueInput;

    /**
     * currentColor is what getCurrentColor reports, brightness changes included, and stays 0 until
     * the first touch. pickedColor is the raw palette pixel that every brightness change starts
     * from.
     */
    private int currentColor;
    private int pickedColor;

    public ColorPickerPalette(Context context)
    {
        this(context, null);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.colorpicker_palette, this);

        viewContainer = (RelativeLayout)findViewById(R.id.viewContainer);

        paletteImage = (ImageView)findViewById(R.id.colorPalette);
        paletteImage.setOnTouchListener(this);

        paletteBitmap = ((BitmapDrawable)paletteImage.getDrawable()).getBitmap();

        bitmapWidth = paletteBitmap.getWidth();
        bitmapHeight = paletteBitmap.getHeight();

        brightnessBar = (ColorBrightnessBar)findViewById(R.id.colorBrightnessBar);
        brightnessBar.setOnTouchListener(this);

        brightnessSelector = (LinearLayout)findViewById(R.id.brightnessSelector);

        currentColorView = findViewById(R.id.imgCurrent);
        currentColorView.setBackgroundColor(0xffcccccc);

        redInput = (EditText)findViewById(R.id.txtRed);
        greenInput = (EditText)findViewById(R.id.txtGreen);
        blueInput = (EditText)findViewById(R.id.txtBlue);
    }

    /**
     * Writes each channel as a decimal from 0 to 255; alpha is not shown.
     */
    private void updateRgbFields(int color)
    {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        redInput.setText(String.valueOf(r));
        greenInput.setText(String.valueOf(g));
        blueInput.setText(String.valueOf(b));
    }

    /**
     * Maps touch height to lightness from top to bottom, e.g. y 50 on a 200-px bar gives 0.25. The
     * result becomes the current color at once, but every move starts from the color last picked
     * on the palette. Hue and saturation carry over because only lightness is replaced.
     */
    private boolean onBrightnessTouch(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE ||
            event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_UP)
        {
            float y = event.getY();

            // outside the range of the palette?
            if (y < 0 || y >= brightnessBarHeight)
            {
                return true;
            }

            float brightness = y / (float)brightnessBarHeight;

            int newColor = ColorConvert.withBrightness(pickedColor, brightness);

            currentColorView.setBackgroundColor(newColor);

            RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)brightnessSelector.getLayoutParams();
            // The marker's top edge follows the finger directly, whereas updateBrightnessSelector
            // centers the marker on its position.
            lp.topMargin = (int)y;

            brightnessSelector.setLayoutParams(lp);

            currentColor = newColor;
            updateRgbFields(newColor);
            return true;
        }
        return false;
    }

    private boolean onPaletteTouch(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE ||
            event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_UP)
        {
            int evX = (int)event.getX();
            int evY = (int)event.getY();

            // Scales view coordinates to bitmap pixels. For example, x 150 on a 300-px-wide image
            // over a 600-px bitmap samples column 300.
            int x = evX * bitmapWidth / paletteWidth;

            if (x < 0 || x >= bitmapWidth)
            {
                // Touches that map outside the bitmap are not consumed and change nothing.
                return false;
            }
            int y = evY * bitmapHeight / paletteHeight;
            if (y < 0 || y >= bitmapHeight)
            {
                return false;
            }
            int selected = paletteBitmap.getPixel(x, y);
            currentColor = selected;
            pickedColor = selected;
            currentColorView.setBackgroundColor(selected);
            // The bar keeps its own copy of the color and only repaints after invalidate.
            brightnessBar.setCurrentColor(selected);
            brightnessBar.invalidate();
            updateBrightnessSelector();
            updateRgbFields(selected);
            return true;
        }
        return false;
    }

    protected void updateBrightnessSelector()
    {
        // Places the marker's center at lightness times bar height. Lightness 0.5 on a 200-px bar
        // with a 20-px marker gives a topMargin of 90. It needs measured heights, so it is only
        // accurate after layout.
        float brightness = ColorConvert.getBrightness(currentColor);
        float y = (float)brightnessBarHeight * brightness;

        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams)brightnessSelector.getLayoutParams();
        lp.topMargin = (int)y - brightnessSelector.getMeasuredHeight() / 2;

        brightnessSelector.setLayoutParams(lp);
    }

    public int getCurrentColor()
    {
        return currentColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Caches the image and bar sizes after each measure pass; the touch handlers divide by
        // them.
        paletteWidth = paletteImage.getMeasuredWidth();
        paletteHeight = paletteImage.getMeasuredHeight();
        brightnessBarHeight = brightnessBar.getMeasuredHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean ok = false;
        // One listener serves both children, so the view id decides which handler runs. Other ids
        // return false.
        switch(v.getId())
        {
        case R.id.colorPalette:
            ok = onPaletteTouch(event);
            break;
        case R.id.colorBrightnessBar:
            ok = onBrightnessTouch(event);
            break;
        default:
            break;
        }

        return ok;
    }
}
