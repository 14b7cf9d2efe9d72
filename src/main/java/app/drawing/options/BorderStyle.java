/*
 * The keyword values that BorderStyleMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class BorderStyle extends CssValue<BorderStyle> {

    public static final BorderStyle NONE = new BorderStyle(0);
    public static final BorderStyle HIDDEN = new BorderStyle(1);
    public static final BorderStyle DOTTED = new BorderStyle(2);
    public static final BorderStyle DASHED = new BorderStyle(3);
    public static final BorderStyle SOLID = new BorderStyle(4);
    public static final BorderStyle DOUBLE = new BorderStyle(5);
    public static final BorderStyle GROOVE = new BorderStyle(6);
    public static final BorderStyle RIDGE = new BorderStyle(7);
    public static final BorderStyle INSET = new BorderStyle(8);
    public static final BorderStyle OUTSET = new BorderStyle(9);

    static { CssValue.register(BorderStyle.class); }

    public BorderStyle() { }

    private BorderStyle(int value) { super(value); }
}
