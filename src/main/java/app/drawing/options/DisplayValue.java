/*
 * The keyword values that DisplayHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class DisplayValue extends CssValue<DisplayValue> {

    /**
     * Numbers run from 0 to 23 in declaration order with no gaps; inserting a keyword in the
     * middle means renumbering every constant after it, so that each still matches its place in
     * DisplayHandler's table.
     */
    public static final DisplayValue INLINE = new DisplayValue(0);
    public static final DisplayValue BLOCK = new DisplayValue(1);
    public static final DisplayValue LIST_ITEM = new DisplayValue(2);
    public static final DisplayValue INLINE_BLOCK = new DisplayValue(3);
    public static final DisplayValue RUN_IN = new DisplayValue(4);
    public static final DisplayValue COMPACT = new DisplayValue(5);
    public static final DisplayValue TABLE = new DisplayValue(6);
    public static final DisplayValue INLINE_TABLE = new DisplayValue(7);
    public static final DisplayValue TABLE_ROW_GROUP = new DisplayValue(8);
    public static final DisplayValue TABLE_HEADER_GROUP = new DisplayValue(9);
    public static final DisplayValue TABLE_FOOTER_GROUP = new DisplayValue(10);
    public static final DisplayValue TABLE_ROW = new DisplayValue(11);
    public static final DisplayValue TABLE_COLUMN_GROUP = new DisplayValue(12);
    public static final DisplayValue TABLE_COLUMN = new DisplayValue(13);
    public static final DisplayValue TABLE_CELL = new DisplayValue(14);
    public static final DisplayValue TABLE_CAPTION = new DisplayValue(15);
    public static final DisplayValue RUBY = new DisplayValue(16);
    public static final DisplayValue RUBY_BASE = new DisplayValue(17);
    public static final DisplayValue RUBY_TEXT = new DisplayValue(18);
    public static final DisplayValue RUBY_BASE_GROUP = new DisplayValue(19);
    public static final DisplayValue RUBY_TEXT_GROUP = new DisplayValue(20);
    public static final DisplayValue GRID = new DisplayValue(21);
    public static final DisplayValue INLINE_GRID = new DisplayValue(22);
    /**
     * NONE is last, at 23, so a keyword added after it takes 24 and changes no existing number.
     */
    public static final DisplayValue NONE = new DisplayValue(23);

    static { CssValue.register(DisplayValue.class); }

    /**
     * Public, unlike the int constructor, and passes no number to CssValue, so its value is
     * whatever CssValue's no-argument constructor sets.
     */
    public DisplayValue() { }

    /**
     * Java runs these static field initializers in textual order before the static block below
     * them, so all twenty-four calls finish before CssValue.register is reached.
     */
    private DisplayValue(int value) { super(value); }
}
