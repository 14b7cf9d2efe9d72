/*
 * DeprecatedBase subclass adding one private int field; newInstance clones it through the
 * superclass copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

public class ParamsBase extends DeprecatedBase {

    private int flags3 = 0;

    public ParamsBase() {
    }

    private ParamsBase(final ParamsBase properties) {
        super(properties);
    }

    @Override
    protected final Object newInstance() {
        return new ParamsBase(this);
    }
}
