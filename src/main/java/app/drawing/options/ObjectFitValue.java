/*
 * The keyword values that ObjectFitHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ObjectFitValue extends CssValue<ObjectFitValue> {

    public static final ObjectFitValue FILL = new ObjectFitValue(0);
    public static final ObjectFitValue HIDDEN = new ObjectFitValue(1);
    public static final ObjectFitValue MEET = new ObjectFitValue(2);
    public static final ObjectFitValue SLICE = new ObjectFitValue(3);

    static { CssValue.register(ObjectFitValue.class); }

    public ObjectFitValue() { }

    private ObjectFitValue(int value) { super(value); }
}
