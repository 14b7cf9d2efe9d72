/*
 * The keyword values that SpaceModeHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class SpaceMode extends CssValue<SpaceMode> {

    public static final SpaceMode STRETCH = new SpaceMode(0);
    public static final SpaceMode REPEAT = new SpaceMode(1);
    public static final SpaceMode ROUND = new SpaceMode(2);
    public static final SpaceMode SPACE = new SpaceMode(3);

    static { CssValue.register(SpaceMode.class); }

    public SpaceMode() { }

    private SpaceMode(int value) { super(value); }
}
