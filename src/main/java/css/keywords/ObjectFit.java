/*
 * The keyword values that ObjectFitConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class ObjectFit extends CssValue<ObjectFit> {

    public static final ObjectFit FILL = new ObjectFit(0);
    public static final ObjectFit CONTAIN = new ObjectFit(1);
    public static final ObjectFit COVER = new ObjectFit(2);
    public static final ObjectFit NONE = new ObjectFit(3);
    public static final ObjectFit SCALE_DOWN = new ObjectFit(4);

    static { CssValue.register(ObjectFit.class); }

    public ObjectFit() { }

    private ObjectFit(int value) { super(value); }
}
