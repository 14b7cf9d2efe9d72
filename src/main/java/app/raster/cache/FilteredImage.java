/*
 * A fixed-size 32-bit image whose pixels come from a projection built over a source image. The
 * constructor has a GlyphRaster build that projection and keeps it as the private delegate. It
 * also installs the projection as the image's own, and copies the source's unwrapped payload into
 * the tag. Pixel reads and paint changes are then passed to the delegate. Snapshot, open state and
 * stream writing throw NotImplementedException.
 */
package app.raster.cache;

import app.file.ByteStream;
import app.geometry.Projectable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.NotImplementedException;
import app.arrays.Disposable;

public final class FilteredImage extends AbstractRasterImage {

    private final int width;
    private final int height;

    private Projectable delegate;

    public FilteredImage(AbstractRasterImage source, final int width, final int height) {
        this.width = width;
        this.height = height;

        final GlyphRaster raster = new GlyphRaster(width, height, this.getDataSource(), this.getCache());
        final Projectable delegate;

        try {
            delegate = raster.createProjection(source);
        } catch (Throwable throwable) {
            // The raster is itself a projection; release it if creating the real one failed
            final Projectable partial = raster;
            if (partial instanceof Disposable) {((Disposable) partial).dispose();}

            throw throwable;
        }

        // Once the projection exists, it is disposed if installing it or setting the tag throws,
        // and the error is rethrown, so a failed constructor does not keep it.
        try {
            this.delegate = delegate;
            this.setCallbackChecked(delegate);

            // A null source is accepted; it only skips the tag.
            if (source != null) {
                this.setTag(source.getTag());
            }
        } catch (Throwable throwable) {
            if (delegate instanceof Disposable) {((Disposable) delegate).dispose();}

            throw throwable;
        }
    }

    @Override
    protected final void applyPixels(final Rect2 region,
            final int[] pixels) {
        // The delegate receives region.copy() rather than the caller's region object.
        this.delegate.visit(region.copy(), pixels);
    }

    @Override
    public final void prepare() {
        throw new NotImplementedException();
    }

    @Override
    public final int getPixelFormat() {
        // Always 32, whatever the source's format.
        return 32;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    protected final void onSourceChanged(final TextLayout2 oldPaint, final TextLayout2 newPaint) {
        // The delegate is given the new paint before the base handler runs.
        this.delegate.visit(newPaint);
        super.onSourceChanged(oldPaint, newPaint);
    }

    @Override
    public final boolean isOpen() {
        throw new NotImplementedException();
    }

    @Override
    protected final void writeStreamImpl(final ByteStream streamWriter) {
        throw new NotImplementedException();
    }
}
