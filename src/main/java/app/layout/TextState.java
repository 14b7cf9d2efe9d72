/*
 * The text state of one label, seen through the label's style: the font style bits (1 bold,
 * 2 italic) and the text colour. Changes go straight to the style, so a bound label passes them
 * on to its segment.
 */
package app.layout;

import app.render.color.Color2;

public final class TextState {
    private final Style style;

    TextState(final Style style) {
        this.style = style;
    }

    public void setFontStyle(final int value) {
        this.style.setZIndex(value);
    }

    /**
     * The text colour as a slot: setting it sets the style's fill colour.
     */
    public ColorValue getColor() {
        return new ColorValue(this.style);
    }

    /**
     * Sets the fill colour of one style.
     */
    public static final class ColorValue {
        private final Style style;

        ColorValue(final Style style) {
            this.style = style;
        }

        public void setValue(final Color2 value) {
            this.style.setFillColor(value);
        }
    }
}
