/*
 * An image resource that also acts as a pixel projection of fixed width and height. It decodes on
 * demand: each renderTo or visit call builds a fresh DecodedRaster from the stored byte and int
 * buffers, the resource's stream, the current paint and the source buffer. No decoded pixels are
 * kept between calls. setPaint swaps the paint that later calls use. releaseResources disposes
 * both typed buffers, so this object owns them once they are passed in. isDone always returns
 * false, and the other unfinished overrides throw NotImplementedException.
 */
package app.raster.cache;

import app.raster.engine.imaging.graphics.DataStream;
import app.raster.engine.imaging.graphics.ImageResource;
import app.raster.engine.imaging.graphics.ImageSettings;
import app.raster.engine.imaging.graphics.Paint;
import app.raster.engine.imaging.graphics.PixelRegion;
import app.raster.engine.imaging.graphics.RectangleOptions;
import app.raster.engine.imaging.graphics.RenderOptions;
import app.raster.engine.imaging.internal.core.buffers.TypedBuffer;
import psd.error.NotImplementedException;
import app.raster.engine.imaging.internal.core.processing.PixelProjection;
import app.raster.engine.imaging.internal.core.processing.RegionOps;
import app.raster.engine.imaging.internal.core.processing.ViewRenderRequest;
import app.raster.engine.imaging.internal.core.sources.SourceBuffer;
import css.values.counters.ValueHolder;
import app.raster.engine.imaging.io.StreamWriter;

public final class MacroblockInfo extends ImageResource implements PixelProjection {

    private final int width;
    private final int height;

    private final TypedBuffer<Byte> byteBuffer;
    private final TypedBuffer<Integer> intBuffer;
    private final ValueHolder pixelSource;
    private final SourceBuffer sourceBuffer;

    /**
     * Not final, because setPaint replaces it after construction.
     */
    private Paint paint;

    public MacroblockInfo(final int width, final int height, final TypedBuffer<Byte> byteBuffer, final TypedBuffer<Integer> intBuffer, final DataStream stream,
            final Paint paint, final SourceBuffer sourceBuffer, final ValueHolder pixelSource) {
        this.width = width;
        this.height = height;

        this.byteBuffer = byteBuffer;
        this.intBuffer = intBuffer;

        // Only a non-null stream is installed as the stream source.
        if (stream != null) {
            this.setStreamSource(stream);
        }

        this.paint = paint;
        this.sourceBuffer = sourceBuffer;
        this.pixelSource = pixelSource;
    }

    @Override
    public final void renderTo(final PixelRegion region,
            final RenderOptions settings) {
        final DecodedRaster buffer =
                new DecodedRaster(true, this.width, this.height, this.byteBuffer, this.intBuffer, this.getStream(), this.paint,
                        this.sourceBuffer);

        // Drawing goes through RegionOps with a view of the decoded raster and the settings,
        // together with the stored pixelSource holder.
        RegionOps.render(region, new ViewRenderRequest(buffer.asView(), settings), this.pixelSource);
    }

    @Override
    public final void visit(final PixelRegion region,
            final int[] pixels) {
        // Built the same way as in renderTo, but the decoded pixels are written straight into the
        // caller's array for the given region.
        new DecodedRaster(true, this.width, this.height, this.byteBuffer, this.intBuffer, this.getStream(), this.paint, this.sourceBuffer).writeRegion(region,
                pixels);
    }

    @Override
    public final void setPaint(final Paint paint) {
        this.paint = paint;
    }

    @Override
    public final void prepareSnapshot() {throw new NotImplementedException();}

    @Override
    public final ImageSettings createSettings() {throw new NotImplementedException();}

    @Override
    public final void processRectangle(final PixelRegion region, final ImageSettings imageSettings, final RectangleOptions rectangleOptions) {throw new NotImplementedException();}

    @Override
    public final boolean isOpen() {throw new NotImplementedException();}

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    protected final void releaseResources() {
        // Either buffer may be null at construction, so each is checked before disposal; both are
        // released before the base class frees its own resources.
        if (this.intBuffer != null) {
            this.intBuffer.dispose();
        }
        if (this.byteBuffer != null) {
            this.byteBuffer.dispose();
        }

        super.releaseResources();
    }

    @Override
    protected final void writeStreamImpl(final StreamWriter streamWriter) {throw new NotImplementedException();}
}
