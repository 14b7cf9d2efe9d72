/*
 * The keyword values that PageBreakMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class PageBreak extends CssValue<PageBreak> {

    public static final PageBreak AUTO = new PageBreak(0);
    public static final PageBreak ALWAYS = new PageBreak(1);
    public static final PageBreak AVOID = new PageBreak(2);
    public static final PageBreak LEFT = new PageBreak(3);
    public static final PageBreak RIGHT = new PageBreak(4);
    public static final PageBreak PAGE = new PageBreak(5);
    public static final PageBreak COLUMN = new PageBreak(6);
    public static final PageBreak AVOID_PAGE = new PageBreak(7);
    public static final PageBreak AVOID_COLUMN = new PageBreak(8);

    static { CssValue.register(PageBreak.class); }

    public PageBreak() { }

    private PageBreak(int value) { super(value); }
}
