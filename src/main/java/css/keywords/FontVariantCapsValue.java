/*
 * The keyword values that FontVariantCapsKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class FontVariantCapsValue extends CssValue<FontVariantCapsValue> {

    public static final FontVariantCapsValue NORMAL = new FontVariantCapsValue(0);
    public static final FontVariantCapsValue SMALL_CAPS = new FontVariantCapsValue(1);
    public static final FontVariantCapsValue ALL_SMALL_CAPS = new FontVariantCapsValue(2);
    public static final FontVariantCapsValue PETITE_CAPS = new FontVariantCapsValue(3);
    public static final FontVariantCapsValue ALL_PETITE_CAPS = new FontVariantCapsValue(4);
    public static final FontVariantCapsValue TITLING_CAPS = new FontVariantCapsValue(5);
    public static final FontVariantCapsValue UNICASE = new FontVariantCapsValue(6);

    static { CssValue.register(FontVariantCapsValue.class); }

    public FontVariantCapsValue() { }

    private FontVariantCapsValue(int value) { super(value); }
}
