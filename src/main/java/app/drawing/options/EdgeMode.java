/*
 * The keyword values that EdgeModeHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class EdgeMode extends CssValue<EdgeMode> {

    public static final EdgeMode NONE = new EdgeMode(0);
    public static final EdgeMode OBJECTS = new EdgeMode(1);
    public static final EdgeMode SPACES = new EdgeMode(2);
    public static final EdgeMode INK = new EdgeMode(3);
    public static final EdgeMode EDGES = new EdgeMode(4);

    static { CssValue.register(EdgeMode.class); }

    public EdgeMode() { }

    private EdgeMode(int value) { super(value); }
}
