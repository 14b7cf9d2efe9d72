/*
 * Region visitor that takes band 0 of each raster pixel at its inner coordinates and passes that
 * raw sample, with no color conversion, to the converter's writePixel together with the output stream.
 */
package app.image.codec2;

import app.image.stream.ByteStream;
import app.image.stream.RegionIterator.RegionVisitor;
import java.awt.image.Raster;

final class SampleWriter implements RegionVisitor {
    private AbstractRasterConverter stream;
    private Raster inRaw;

    SampleWriter(AbstractRasterConverter stream, Raster inRaw) {
        this.stream = stream;
        this.inRaw = inRaw;
    }

    @Override
    public final void visit(int startX, int startY, int innerX, int innerY, ByteStream outWriter) {
        int sample = inRaw.getSample(innerX, innerY, 0);
        stream.writePixel(sample, outWriter);
    }
}
