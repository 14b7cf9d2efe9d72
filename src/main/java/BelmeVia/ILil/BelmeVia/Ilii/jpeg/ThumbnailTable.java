/*
 * Stateless CharStringTree subclass whose newInstance builds its copy entirely through the
 * superclass copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

public class ThumbnailTable extends CharStringTree {

    public ThumbnailTable() {
    }

    private ThumbnailTable(final ThumbnailTable properties) {
        super(properties);
    }

    @Override
    protected final Object newInstance() {
        return new ThumbnailTable(this);
    }
}
