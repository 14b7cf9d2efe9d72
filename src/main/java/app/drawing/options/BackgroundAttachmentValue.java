/*
 * The keyword values that BackgroundAttachment converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class BackgroundAttachmentValue extends CssValue<BackgroundAttachmentValue> {

    public static final BackgroundAttachmentValue SCROLL = new BackgroundAttachmentValue(0);
    public static final BackgroundAttachmentValue FIXED = new BackgroundAttachmentValue(1);

    static { CssValue.register(BackgroundAttachmentValue.class); }

    public BackgroundAttachmentValue() { }

    private BackgroundAttachmentValue(int value) { super(value); }
}
