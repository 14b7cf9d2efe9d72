/*
 * The keyword values that BoxAlignmentParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class BoxAlignmentValue extends CssValue<BoxAlignmentValue> {

    public static final BoxAlignmentValue START = new BoxAlignmentValue(0);
    public static final BoxAlignmentValue END = new BoxAlignmentValue(1);
    public static final BoxAlignmentValue CENTER = new BoxAlignmentValue(2);
    public static final BoxAlignmentValue STRETCH = new BoxAlignmentValue(3);

    static { CssValue.register(BoxAlignmentValue.class); }

    public BoxAlignmentValue() { }

    private BoxAlignmentValue(int value) { super(value); }
}
