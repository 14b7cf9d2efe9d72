/*
 * Represents an rgb or rgba colour as four channel items under tag 27. The CSS text is formatted
 * once in the constructor and returned unchanged by toCss. The three-channel form sets alpha to
 * ColorConstants.OPAQUE and writes rgb(...). The four-channel form takes alpha first and writes
 * rgba(...) with alpha last. The float factories wrap each channel with CounterIncrement.of using type 1.
 */
package app.css.value;

import app.array2.StringUtils2;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;

public class RgbColorValue extends BitReader {

    private TypedItem red;
    private TypedItem green;
    private TypedItem blue;
    private TypedItem alpha;
    /**
     * Fixed at construction, so it reflects each channel's toCss at that moment and is not rebuilt
     * later.
     */
    private final String cssText;

    public RgbColorValue(TypedItem red, TypedItem green, TypedItem blue) {
        super((short) 27);
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = ColorConstants.OPAQUE;
        // Placeholders {0} to {2} take the channel texts in order; for example, channel texts
        // "255", "0" and "0" give "rgb(255, 0, 0)".
        this.cssText = StringUtils2.formatInvariant("rgb({0}, {1}, {2})", 
                red.toCss(), 
                green.toCss(), 
                blue.toCss());
    }

    /**
     * Creates a RGBA color ("rgba(r,g,b,a)")
     */
    public RgbColorValue(TypedItem alpha, TypedItem red, TypedItem green, TypedItem blue) {
        super((short) 27);
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        // alpha comes first among the arguments but is written last, as {3}.
        this.cssText = StringUtils2.formatInvariant("rgba({0}, {1}, {2}, {3})", 
                red.toCss(), 
                green.toCss(), 
                blue.toCss(), 
                alpha.toCss());
    }

    public static RgbColorValue ofRgb(float red, float green, float blue) {
        return new RgbColorValue(CounterIncrement.of(red, (short) 1),  
                CounterIncrement.of(green, (short) 1), 
                CounterIncrement.of(blue, (short) 1));
    }

    /**
     * Creates a RGBA color; the alpha value comes first, as in the constructor.
     */
    public static RgbColorValue ofRgba(float alpha, float red, float green, float blue) {
        // The argument order matches the four-argument constructor, so ofRgba(0.5f, 1, 2, 3) makes
        // 0.5 the alpha and 1, 2, 3 the red, green and blue.
        return new RgbColorValue(CounterIncrement.of(alpha, (short) 1),  
                CounterIncrement.of(red, (short) 1), 
                CounterIncrement.of(green, (short) 1), 
                CounterIncrement.of(blue, (short) 1));
    }

    /**
     * Converts to css.
     */
    @Override
    public String toCss() {
        return cssText;
    }
}
