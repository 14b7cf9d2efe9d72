/*
 * Region visitor that, at each visited position, reads band 0 of the raster at the absolute (x, y)
 * and passes that sample with the byte stream to BitPackedRasterEncoder.writePixel.
 */
package app.image.codec2;

import app.image.stream.ByteStream;
import app.image.stream.RegionIterator.RegionVisitor;
import java.awt.image.Raster;

final class RasterSampleReader implements RegionVisitor {
    private Raster rect;
    private AbstractRasterConverter encoder;

    RasterSampleReader(AbstractRasterConverter bitPackedRasterEncoder, Raster raster) {
        this.encoder = bitPackedRasterEncoder;
        this.rect = raster;
    }

    @Override // app.image.stream.RegionIterator.RegionVisitor
    public final void visit(int regionX, int regionY, int x, int y, ByteStream byteStream) {
        // Only band 0 is read, so a multi-band raster contributes just its first channel.
        this.encoder.writePixel(this.rect.getSample(x, y, 0), byteStream);
    }
}
