package com.torvelin.ui.colorpicker;

/**
 * Represents a color in HSL notation.
 */
public class HslColor
{
    /**
     * ColorConvert stores hue as a 0..1 fraction; saturation and lightness are 0..1.
     */
    private float hue;
    private float saturation;
    private float lightness;

    /**
     * Initializes a new instance of the HslColor class. Black will be used
     * as default.
     */
    public HslColor()
    {
        hue = 0f;
        saturation = 0f;
        lightness = 0f;
    }

    /**
     * Initializes a new instance of the HslColor class.
     * 
     * @param hue The hue value for the new color
     * @param saturation The saturation value for the new color
     * @param lightness The lightness value for the new color
     */
    public HslColor(float hue, float saturation, float lightness)
    {
        // Goes through the setters, so out-of-range arguments are clamped rather than stored.
        setHue(hue);
        setSaturation(saturation);
        setLightness(lightness);
    }

    /**
     * Gets the hue value.
     */
    public float getHue()
    {
        return hue;
    }

    /**
     * Sets the hue value.
     * The range is restricted to 0 - 360.
     * 
     * @param h The new hue value
     */
    public void setHue(float h)
    {
        // Clamps, never wraps: -10 becomes 0 and 370 becomes 360. The 0..1 hues from ColorConvert
        // pass through unchanged.
        if(h < 0)
        {
            hue = 0f;
        }
        else if(h > 360)
        {
            hue = 360f;
        }
        else
        {
            hue = h;
        }
    }

    /**
     * Gets the saturation value.
     */
    public float getSaturation()
    {
        return saturation;
    }

    /**
     * Sets the saturation value.
     * The range is restricted to 0 - 1.
     * 
     * @param s The new saturation value
     */
    public void setSaturation(float s)
    {
        if(s < 0f)
        {
            saturation = 0f;
        }
        else if(s > 1f)
        {
            saturation = 1f;
        }
        else
        {
            saturation = s;
        }
    }

    /**
     * Gets the lightness value.
     */
    public float getLightness()
    {
        return lightness;
    }

    /**
     * Sets the lightness value.
     * The range is restricted to 0 - 1.
     * 
     * @param l The new lightness value
     */
    public void setLightness(float l)
    {
        // Because of this clamp, ColorConvert.withBrightness accepts any float; e.g. 1.2 becomes
        // 1, which converts to white.
        if(l < 0f)
        {
            lightness = 0f;
        }
        else if(l > 1f)
        {
            lightness = 1f;
        }
        else
        {
            lightness = l;
        }
    }

    /**
     * Returns a string representation of the HSL color.
     */
    @Override
    public String toString()
    {
        return "HSL {" + hue + ", " + saturation + ", " + lightness + "}";
    }
}
