/*
 * Works like the palette picker, but its palette image can be replaced through setPic. Because of
 * that, each palette touch re-reads the bitmap and all sizes before sampling. A brightness drag
 * updates the swatch, marker and RGB fields on every event but stores the result in currentColor
 * only on ACTION_UP. Until the finger lifts, getCurrentColor therefore still reports the palette
 * pick.
 */
package com.torvelin.ui.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;

public class ColorPickerPalettePic extends LinearLayout implements View.OnTouchListener
{
    private RelativeLayout viewContainer = null;
    private ImageView paletteImage = null;
    private ColorBrightnessBar brightnessBar = null;
    private LinearLayout brightnessSelector = null;
    private View currentColorView = null;

    private Bitmap paletteBitmap = null;

    private int bitmapWidth;
    private int bitmapHeight;
    private int paletteWidth;
    private int paletteHeight;
    private int brightnessBarHeight;

    private EditText redInput;
    private EditText greenInput;
    private EditText blueInput;

    private int currentColor;
    private int pickedColor;

    public ColorPickerPalettePic(Context context)
    {
        this(context, null);
    }

    public ColorPickerPalettePic(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.colorpicker_palette_pic, this);

        viewContainer = (RelativeLayout)findViewById(R.id.viewContainer);

        paletteImage = (ImageView)findViewById(R.id.colorPalette);
        paletteImage.setOnTouchListener(this);

        // This first bitmap is replaced on every palette touch, so a drawable set later through
        // setPic is picked up.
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
     * Only swaps the drawable. The cached bitmap and sizes catch up at the next palette touch,
     * which also needs the new drawable to be a BitmapDrawable.
     */
    public void setPic(Drawable drawable){
    	if(paletteImage!=null){
    		paletteImage.setImageDrawable(drawable);
    	}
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

            // Built from the color last picked on the palette, so each move in a drag starts
            // from the same base instead of compounding.
            int newColor = ColorConvert.withBrightness(pickedColor, brightness);

            currentColorView.setBackgroundColor(newColor);

            RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams)brightnessSelector.getLayoutParams();
            // The marker's top edge tracks the finger, unlike updateBrightnessSelector, which
            // centers it.
            lp.topMargin = (int)y;

            brightnessSelector.setLayoutParams(lp);

            // Intermediate move events only preview the color; only the lift commits it. A gesture
            // that ends outside the bar leaves currentColor unchanged.
            if(event.getAction() == MotionEvent.ACTION_UP){
            	currentColor = newColor;            	
            }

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
        	
        	// Re-read on every palette touch, so touches after setPic sample the new image rather
        	// than the first one.
        	paletteBitmap = ((BitmapDrawable)paletteImage.getDrawable()).getBitmap();

            bitmapWidth = paletteBitmap.getWidth();
            bitmapHeight = paletteBitmap.getHeight();
            paletteWidth = paletteImage.getMeasuredWidth();
            paletteHeight = paletteImage.getMeasuredHeight();
            // Also refreshes the bar height that brightness touches divide by and that the marker
            // placement multiplies by.
            brightnessBarHeight = brightnessBar.getMeasuredHeight();
        	
            int evX = (int)event.getX();
            int evY = (int)event.getY();

            // Maps view pixels to bitmap pixels. For example, x 100 on a 400-px image over a
            // 200-px bitmap samples column 50.
            int x = evX * bitmapWidth / paletteWidth;

            if (x < 0 || x >= bitmapWidth)
            {
                // Touches outside the bitmap are not consumed and leave every color unchanged.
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
            // The bar shows the new pick only after invalidate triggers its onDraw.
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
        // Centers the marker at lightness times bar height. Lightness 0.25 on a 200-px bar with a
        // 20-px marker gives a topMargin of 40.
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

        // Caches sizes after each measure pass. Palette touches refresh them again, because setPic
        // can change the image.
        paletteWidth = paletteImage.getMeasuredWidth();
        paletteHeight = paletteImage.getMeasuredHeight();
        brightnessBarHeight = brightnessBar.getMeasuredHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean ok = false;
        // Both children share this listener, so the view id chooses the handler; other ids return
        // false.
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
