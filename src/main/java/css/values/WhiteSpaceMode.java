/*
 * The keyword values that WhiteSpace converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.values;

public final class WhiteSpaceMode extends CssValue<WhiteSpaceMode> {

    public static final WhiteSpaceMode COLLAPSE = new WhiteSpaceMode(0);
    public static final WhiteSpaceMode PRESERVE = new WhiteSpaceMode(1);
    public static final WhiteSpaceMode PRESERVE_BREAKS = new WhiteSpaceMode(2);

    static { CssValue.register(WhiteSpaceMode.class); }

    public WhiteSpaceMode() { }

    private WhiteSpaceMode(int value) { super(value); }
}
