/*
 * The keyword values that ElementStateValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ElementState extends CssValue<ElementState> {

    public static final ElementState VALUE_0 = new ElementState(0);
    public static final ElementState VALUE_1 = new ElementState(1);
    public static final ElementState VALUE_2 = new ElementState(2);
    public static final ElementState VALUE_3 = new ElementState(3);
    public static final ElementState VALUE_4 = new ElementState(4);

    static { CssValue.register(ElementState.class); }

    public ElementState() { }

    private ElementState(int value) { super(value); }
}
