/*
 * Base for images built from child images: subclasses supply the child array and the count, and
 * writing, region filling and flushing are passed on to the children.
 */
package app.tree.node;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public abstract class ContainerNode extends Image2 {

    public abstract Image2[] getChildArray();

    public abstract int childCount();

    @Override
    protected final void writeStreamImpl(final ByteStream byteStream) {
        final Image2[] array = this.getChildArray();
        for (int i = 0; i < array.length; ++i) {
            array[i].draw(byteStream);
        }
    }

    @Override
    public void fillRegion(final int n, final int n2, final int n3) {
        // The loop runs to childCount() rather than to the array length, so a subclass must keep
        // the count no larger than its array.
        final int childCount = this.childCount();
        final Image2[] array = this.getChildArray();
        for (int i = 0; i < childCount; ++i) {
            array[i].fillRegion(n, n2, n3);
        }
    }

    @Override
    public void prepare() {
        // Only the first child is prepared; a null or empty array does nothing.
        final Image2[] array = this.getChildArray();
        if (array != null && array.length > 0) {
            array[0].prepare();
        }
    }
}
