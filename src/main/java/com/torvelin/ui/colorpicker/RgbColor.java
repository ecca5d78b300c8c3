/*
 * Holds one color as three int channels, each clamped to 0..255 by its setter. It is the RGB side
 * of the conversions in ColorConvert.
 */
package com.torvelin.ui.colorpicker;

public class RgbColor
{
    private int red;
    private int green;
    private int blue;

    /**
     * Leaves all three channels at 0, which is black.
     */
    public RgbColor()
    {
    }
    
    public RgbColor(int r, int g, int b)
    {
        // The constructor goes through the setters, so its arguments are clamped too.
        setRed(r);
        setGreen(g);
        setBlue(b);
    }
    
    public int getRed()
    {
        return red;
    }

    public void setRed(int value)
    {
        if (value < 0) 
        {
            value = 0;
        }
        // Clamps to 0..255: for example, 300 becomes 255 and -5 becomes 0.
        red = (value <= 255) ? value : 255;
    }

    public int getGreen()
    {
        return green;
    }

    public void setGreen(int value)
    {
        if (value < 0)
        {
            value = 0;
        }
        green = (value <= 255) ? value : 255;
    }

    public int getBlue()
    {
        return blue;
    }

    public void setBlue(int value)
    {
        if (value < 0)
        {
            value = 0;
        }
        blue = (value <= 255) ? value : 255;
    }
}
