/*
 * The keyword values that LineBreakMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class LineBreak extends CssValue<LineBreak> {

    public static final LineBreak AUTO = new LineBreak(0);
    public static final LineBreak LOOSE = new LineBreak(1);
    public static final LineBreak NORMAL = new LineBreak(2);
    public static final LineBreak STRICT = new LineBreak(3);

    static { CssValue.register(LineBreak.class); }

    public LineBreak() { }

    private LineBreak(int value) { super(value); }
}
