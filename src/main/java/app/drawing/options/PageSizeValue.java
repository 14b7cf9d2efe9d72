/*
 * The keyword values that PageSizeKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class PageSizeValue extends CssValue<PageSizeValue> {

    public static final PageSizeValue VALUE_0 = new PageSizeValue(0);
    public static final PageSizeValue VALUE_1 = new PageSizeValue(1);
    public static final PageSizeValue VALUE_2 = new PageSizeValue(2);
    public static final PageSizeValue VALUE_3 = new PageSizeValue(3);
    public static final PageSizeValue VALUE_4 = new PageSizeValue(4);
    public static final PageSizeValue VALUE_5 = new PageSizeValue(5);
    public static final PageSizeValue VALUE_6 = new PageSizeValue(6);
    public static final PageSizeValue VALUE_7 = new PageSizeValue(7);

    static { CssValue.register(PageSizeValue.class); }

    public PageSizeValue() { }

    private PageSizeValue(int value) { super(value); }
}
