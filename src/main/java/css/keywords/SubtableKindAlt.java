/*
 * The keyword values that OrientationHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class SubtableKindAlt extends CssValue<SubtableKindAlt> {

    public static final SubtableKindAlt PORTRAIT = new SubtableKindAlt(0);
    public static final SubtableKindAlt LANDSCAPE = new SubtableKindAlt(1);

    static { CssValue.register(SubtableKindAlt.class); }

    public SubtableKindAlt() { }

    private SubtableKindAlt(int value) { super(value); }
}
