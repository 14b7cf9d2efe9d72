/*
 * The keyword values that FontStretchHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class FontStretch extends CssValue<FontStretch> {

    public static final FontStretch NORMAL = new FontStretch(0);
    public static final FontStretch ULTRA_CONDENSED = new FontStretch(1);
    public static final FontStretch EXTRA_CONDENSED = new FontStretch(2);
    public static final FontStretch CONDENSED = new FontStretch(3);
    public static final FontStretch SEMI_CONDENSED = new FontStretch(4);
    public static final FontStretch SEMI_EXPANDED = new FontStretch(5);
    public static final FontStretch EXPANDED = new FontStretch(6);
    public static final FontStretch EXTRA_EXPANDED = new FontStretch(7);
    public static final FontStretch ULTRA_EXPANDED = new FontStretch(8);

    static { CssValue.register(FontStretch.class); }

    public FontStretch() { }

    private FontStretch(int value) { super(value); }
}
