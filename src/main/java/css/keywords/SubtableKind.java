/*
 * The keyword values that ScanValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class SubtableKind extends CssValue<SubtableKind> {

    public static final SubtableKind VALUE_0 = new SubtableKind(0);
    public static final SubtableKind VALUE_1 = new SubtableKind(1);

    static { CssValue.register(SubtableKind.class); }

    public SubtableKind() { }

    private SubtableKind(int value) { super(value); }
}
