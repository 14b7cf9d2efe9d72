/*
 * A fixed-size 32-bit image whose pixels come from a projection built over a source image. The
 * constructor has a GlyphRaster build that projection and keeps it as the private delegate. It
 * also installs the projection as the image's own, and copies the source's unwrapped payload into
 * the tag. Pixel reads and paint changes are then passed to the delegate. Snapshot, open state and
 * stream writing throw NotImplementedException.
 */
package app.raster.cache;

import app.raster.engine.imaging.graphics.Paint;
import app.raster.engine.imaging.graphics.PixelRegion;
import app.raster.engine.imaging.graphics.RasterImage;
import psd.error.NotImplementedException;
import app.arrays.Disposable;
import app.raster.engine.imaging.internal.core.meta.PayloadUtils;
import app.raster.engine.imaging.internal.core.processing.PixelProjection;
import app.raster.engine.imaging.io.StreamWriter;

public final class FilteredImage extends RasterImage {

    private final int width;
    private final int height;

    private PixelProjection delegate;

    public FilteredImage(RasterImage source, final int width, final int height) {
        this.width = width;
        this.height = height;

        final GlyphRaster raster = new GlyphRaster(width, height, this.getOptions(), this.getAllocator());
        final PixelProjection delegate;

        try {
            delegate = raster.createProjection(source);
        } catch (Throwable throwable) {
            // The raster is itself a projection; release it if creating the real one failed
            final PixelProjection partial = raster;
            if (partial instanceof Disposable) {((Disposable) partial).dispose();}

            throw throwable;
        }

        // Once the projection exists, it is disposed if installing it or setting the tag throws,
        // and the error is rethrown, so a failed constructor does not keep it.
        try {
            this.delegate = delegate;
            this.setProjection(delegate);

            // A null source is accepted; it only skips the tag.
            if (source != null) {
                this.setTag(PayloadUtils.unwrapPayload(source));
            }
        } catch (Throwable throwable) {
            if (delegate instanceof Disposable) {((Disposable) delegate).dispose();}

            throw throwable;
        }
    }

    @Override
    protected final void readPixels(final PixelRegion region,
            final int[] pixels) {
        // The delegate receives region.copy() rather than the caller's region object.
        this.delegate.visit(region.copy(), pixels);
    }

    @Override
    public final void prepareSnapshot() {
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
    protected final void onSourceChanged(final Paint oldPaint, final Paint newPaint) {
        // The delegate is given the new paint before the base handler runs.
        this.delegate.setPaint(newPaint);
        super.onSourceChanged(oldPaint, newPaint);
    }

    @Override
    public final boolean isOpen() {
        throw new NotImplementedException();
    }

    @Override
    protected final void writeStreamImpl(final StreamWriter streamWriter) {
        throw new NotImplementedException();
    }
}
