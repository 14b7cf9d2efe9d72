/*
 * The keyword values that SystemFontKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class SystemFontValue extends CssValue<SystemFontValue> {

    public static final SystemFontValue CAPTION = new SystemFontValue(0);
    public static final SystemFontValue ICON = new SystemFontValue(1);
    public static final SystemFontValue MENU = new SystemFontValue(2);
    public static final SystemFontValue MESSAGE_BOX = new SystemFontValue(3);
    public static final SystemFontValue SMALL_CAPTION = new SystemFontValue(4);
    public static final SystemFontValue STATUS_BAR = new SystemFontValue(5);

    static { CssValue.register(SystemFontValue.class); }

    public SystemFontValue() { }

    private SystemFontValue(int value) { super(value); }
}
