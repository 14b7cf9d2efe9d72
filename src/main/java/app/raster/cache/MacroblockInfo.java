/*
 * An image resource that also acts as a pixel projection of fixed width and height. It decodes on
 * demand: each renderTo or visit call builds a fresh PixelCache from the stored byte and int
 * buffers, the resource's stream, the current paint and the source buffer. No decoded pixels are
 * kept between calls. visit(TextLayout2) swaps the paint that later calls use. releaseResources disposes
 * both typed buffers, so this object owns them once they are passed in. isDone always returns
 * false, and the other unfinished overrides throw NotImplementedException.
 */
package app.raster.cache;

import app.buffer.proxy.BufferProxy;
import app.cache.array.MemoryScope;
import app.file.ByteStream;
import app.geometry.InterlacePasses;
import app.geometry.ProcessorAction;
import app.geometry.Projectable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.NotImplementedException;

public final class MacroblockInfo extends AbstractDecoder implements Projectable {

    private final int width;
    private final int height;

    private final BufferProxy<Byte> byteBuffer;
    private final BufferProxy<Integer> intBuffer;
    private final AbstractRasterImage pixelSource;
    private final MemoryScope sourceBuffer;

    /**
     * Not final, because setPaint replaces it after construction.
     */
    private TextLayout2 paint;

    public MacroblockInfo(final int width, final int height, final BufferProxy<Byte> byteBuffer, final BufferProxy<Integer> intBuffer, final SubStream stream,
            final TextLayout2 paint, final MemoryScope sourceBuffer, final AbstractRasterImage pixelSource) {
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
    public final void renderTo(final Rect2 region,
            final TextShaper settings) {
        final PixelCache buffer =
                new PixelCache(true, this.width, this.height, this.byteBuffer, this.intBuffer, this.getStream(), this.paint,
                        this.sourceBuffer);

        // Drawing goes through RegionOps with a view of the decoded raster and the settings,
        // together with the stored pixelSource holder.
        InterlacePasses.processDefault(region, new ProcessorAction(buffer.asView(), settings), this.pixelSource);
    }

    @Override
    public final void visit(final Rect2 region,
            final int[] pixels) {
        // Built the same way as in renderTo, but the decoded pixels are written straight into the
        // caller's array for the given region.
        new PixelCache(true, this.width, this.height, this.byteBuffer, this.intBuffer, this.getStream(), this.paint, this.sourceBuffer).writeRegion(region,
                pixels);
    }

    @Override
    public final void visit(final TextLayout2 paint) {
        this.paint = paint;
    }

    @Override
    public final void prepare() {throw new NotImplementedException();}

    @Override
    public final ImageMetadata createSettings() {throw new NotImplementedException();}

    @Override
    public final void processRectangle(final Rect2 region, final ImageMetadata imageSettings, final PixelConverter rectangleOptions) {throw new NotImplementedException();}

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
    protected final void writeStreamImpl(final ByteStream streamWriter) {throw new NotImplementedException();}
}
