/*
 * The keyword values that Overflow converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.values;

public final class OverflowMode extends CssValue<OverflowMode> {

    public static final OverflowMode VISIBLE = new OverflowMode(0);
    public static final OverflowMode HIDDEN = new OverflowMode(1);
    public static final OverflowMode SCROLL = new OverflowMode(2);
    public static final OverflowMode AUTO = new OverflowMode(3);

    static { CssValue.register(OverflowMode.class); }

    public OverflowMode() { }

    private OverflowMode(int value) { super(value); }
}
