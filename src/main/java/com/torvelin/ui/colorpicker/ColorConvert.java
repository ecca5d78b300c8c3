/*
 * Converts between packed Android color ints, RgbColor channels and HslColor values, so the picker
 * can read and replace a color's lightness. getBrightness and withBrightness unpack a color into
 * RgbColor and run it through rgbToHsl. withBrightness then swaps the lightness and converts back
 * with hslToRgb. Hue, saturation and lightness travel as fractions from 0 to 1.
 */
package com.torvelin.ui.colorpicker;

import android.graphics.Color;

/**
 * This class provides conversion methods to manipulate colors.
 */
public class ColorConvert
{
    public static float getBrightness(int color)
    {
        return rgbToHsl(new RgbColor(Color.red(color),
                Color.green(color),
                Color.blue(color))).getLightness();
    }

    /**
     * Alpha is dropped because Color.rgb returns an opaque color. The brightness is clamped to
     * 0..1 by setLightness.
     */
    public static int withBrightness(int color, float brightness)
    {
        HslColor hsl = rgbToHsl(new RgbColor(Color.red(color),
                Color.green(color),
                Color.blue(color)));
        hsl.setLightness(brightness);

        RgbColor rgb = hslToRgb(hsl);

        return Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }
    
    /**
     * Convert a RGB color to a HSL color.
     *
     * @param rgb The rgb color to convert.
     * @return The HSL value for the given rgb color.
     */
    public static HslColor rgbToHsl(RgbColor rgb)
    {
        // Dividing by 256 maps channel 255 to about 0.996 rather than 1.
        float r = rgb.getRed() / 256f;
        float g = rgb.getGreen() / 256f;
        float b = rgb.getBlue() /256f;

        float h = 0f;
        float s = 0f;
        float l = 0f;

        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));

        // Equal channels mean max equals min, so this branch avoids the hue and saturation
        // formulas, which divide by max - min.
        if(r==g && g==b)
        {
            // Achromatic
            h = 0f;
            s = 0f;
            l = r;
        }
        else
        {
            l = (min + max) / 2f;

            // Example, pure red 255,0,0: max is about 0.996 and min is 0, so l is 0.498, below
            // 0.5. That gives s = 0.996 / 0.996 = 1.
            if(l < 0.5)
            {
                s = (max - min) / (max + min);
            }
            else
            {
                s = (max - min) / (2f - max - min);
            }

            // The max channel picks the hue sector: red gives -1..1, green 1..3 and blue 3..5.
            // Dividing by 6 turns this into a fraction, and a negative result wraps by adding 1.
            if(r == max)
            {
                h = (g - b) / (max - min);
            }
            else if(g == max)
            {
                h = 2f + ((b - r) / (max - min));
            }
            else
            {
                h = 4f + ((r - g) / (max - min));
            }

            h = h / 6f;

            if(h < 0)
            {
                h = 1f + h;
            }
        }

        return new HslColor(h, s, l);
    }

    /**
     * Convert a hsl color to rgb.
     *
     * @param hsl The HSL color to convert.
     * @return The RGB value for the given HSL color.
     */
    public static RgbColor hslToRgb(HslColor hsl)
    {
        float r = 0f;
        float g = 0f;
        float b = 0f;

        float h = hsl.getHue();
        float s = hsl.getSaturation();
        float l = hsl.getLightness();

        if(s == 0f)
        {
            // Achromatic
            r = l;
            g = l;
            b = l;
        }
        else
        {
            float q = 0f;

            if(l < 0.5)
            {
                // q is the highest channel value and p = 2l - q the lowest. Each channel ramps
                // between the two depending on its shifted hue.
                q = l * (1f + s);
            }
            else
            {
                q = (l + s) - (s * l);
            }

            float p = 2f * l - q;

            float hk = h / 1f;
            // Red and blue use the hue shifted by a third either way, wrapped back into 0..1;
            // green uses the hue itself. Example for hue 0, s 1, l 0.5: q = 1 and p = 0. tr is
            // 1/3, so r = q = 1. hk is 0, so g = p = 0. tb wraps to 2/3, so b = p = 0.
            float tr = hk + 1f / 3f;

            float tb = hk - 1f / 3f;

            if(tr > 1)
            {
                tr -= 1;
            }
            if(tb < 0)
            {
                tb += 1;
            }

            // Same piecewise ramp for every channel: it rises from p to q below 1/6, holds at q up
            // to 1/2, falls back to p by 2/3, and stays at p after that.
            if(tr < 1f / 6f)
            {
                r = p + ((q - p) * 6f * tr);
            }
            else if(tr < 1f / 2f)
            {
                r = q;
            }
            else if(tr < 2f / 3f)
            {
                r = p + ((q - p) * (2f / 3f - tr) * 6f);
            }
            else
            {
                r = p;
            }

            if(hk < 1f / 6f)
            {
                g = p + ((q - p) * 6 * hk);
            }
            else if(hk < 1f / 2f)
            {
                g = q;
            }
            else if(hk < 2f / 3f)
            {
                g = p + ((q - p) * (2f / 3f - hk) * 6f);
            }
            else
            {
                g = p;
            }

            if(tb < 1f / 6f)
            {
                b = p + ((q - p) * 6f * tb);
            }
            else if(tb < 1f / 2f)
            {
                b = q;
            }else if(tb < 2f / 3f)
            {
                b = p + ((q - p)*(2f / 3f - tb) * 6f);
            }
            else
            {
                b = p;
            }
        }


        // Scale the float values to the 0-255 range of the RgbColor ints.
        int red = (int)(r * 255) & 0xFF;
        // For channel values within 0..1 the product stays within 0..255, so the mask leaves it
        // unchanged.
        int green = (int)(g * 255) & 0xFF;
        int blue = (int)(b * 255) & 0xFF;

        RgbColor rgb = new RgbColor(red, green, blue);

        return rgb;
    }
}
