/*
 * Option class with no state of its own; newInstance clones it by passing itself to the superclass
 * copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

public class JpegException extends FontSet {

    public JpegException() {
    }

    private JpegException(final Canvas2 properties) {
        super(properties);
    }

    @Override
    protected final Object newInstance() {
        return new JpegException(this);
    }
}
