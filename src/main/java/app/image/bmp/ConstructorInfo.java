/*
 * Holds the settings for a two-colour paint: a cycle count, a fraction, and a start and an end
 * colour. The constructors replace a null colour with fully transparent black. They record in
 * hasAlpha whether either stored colour is less than fully opaque.
 */
package app.image.bmp;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

final class ConstructorInfo implements Paint
{
    private static ColorModel directModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
    private static ColorModel rgbDefaultModel = ColorModel.getRGBdefault();
    private static final Color transparentColor = new Color(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean hasAlpha;
    private int cycleCount;
    private float fraction;
    private Color startColor;
    private Color endColor;

    /**
     * Leaving out the end colour makes it fully transparent, because the four-argument constructor
     * replaces null.
     */
    public ConstructorInfo(int cycleCount, float fraction, Color startColor)
    {
        this(cycleCount, fraction, startColor, null);
    }
    
    public ConstructorInfo(int cycleCount, float fraction, Color startColor, Color endColor)
    {
        if (endColor == null)
        {
            endColor = transparentColor;
        }

        if (startColor == null)
        {
            startColor = transparentColor;
        }

        // For example, opaque red with no end colour gets the transparent end colour, whose alpha
        // of 0 is below 0xFF, so hasAlpha becomes true.
        if (startColor.getAlpha() < 0xFF || endColor.getAlpha() < 0xFF)
        {
            this.hasAlpha = true;
        }

        this.cycleCount = cycleCount;
        this.fraction = fraction;
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
