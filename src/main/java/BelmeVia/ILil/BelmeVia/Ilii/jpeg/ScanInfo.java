/*
 * Stateless CharStringTree subclass; newInstance clones it only through the superclass copy
 * constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

public class ScanInfo extends CharStringTree {

    public ScanInfo() {
    }

    private ScanInfo(final ScanInfo properties) {
        super(properties);
    }

    @Override
    protected final Object newInstance() {
        return new ScanInfo(this);
    }
}
