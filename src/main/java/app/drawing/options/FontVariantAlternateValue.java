/*
 * The keyword values that FontVariantAlternateKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

/**
 * Each instance carries one int handed to the CssValue constructor; the eight constants below use
 * 0 to 7 with no gaps, so a keyword appended to the converter's table would take 8.
 */
public final class FontVariantAlternateValue extends CssValue<FontVariantAlternateValue> {

    public static final FontVariantAlternateValue NORMAL = new FontVariantAlternateValue(0);
    public static final FontVariantAlternateValue STYLISTIC = new FontVariantAlternateValue(1);
    public static final FontVariantAlternateValue HISTORICAL_FORMS = new FontVariantAlternateValue(2);
    public static final FontVariantAlternateValue STYLESET = new FontVariantAlternateValue(3);
    public static final FontVariantAlternateValue CHARACTER_VARIANT = new FontVariantAlternateValue(4);
    public static final FontVariantAlternateValue SWASH = new FontVariantAlternateValue(5);
    public static final FontVariantAlternateValue ORNAMENTS = new FontVariantAlternateValue(6);
    public static final FontVariantAlternateValue ANNOTATION = new FontVariantAlternateValue(7);

    static { CssValue.register(FontVariantAlternateValue.class); }

    /**
     * Public no-argument constructor calls CssValue's no-argument constructor instead of giving an
     * index.
     */
    public FontVariantAlternateValue() { }

    /**
     * Private, so within this class only the eight constants above are built with an index.
     */
    private FontVariantAlternateValue(int value) { super(value); }
}
