/*
 * Region visitor that turns each pixel of a source raster into an sRGB int through its ColorModel,
 * maps it with the owner's mapIndex, and has the owner write the result to the stream.
 */
package app.image.codec2;

import app.image.stream.ByteStream;
import app.image.stream.RegionIterator.RegionVisitor;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

final class ColorModelSampleWriter implements RegionVisitor {
    private ColorModel cm;
    private Raster inRaster;
    private Object inObject;
    private AbstractRasterConverter owner;

    ColorModelSampleWriter(AbstractRasterConverter owner, ColorModel cm, Raster inputRaster, Object inputObject) {
        this.owner = owner;
        this.cm = cm;
        this.inRaster = inputRaster;
        this.inObject = inputObject;
    }

    @Override
    public final void visit(int startX, int startY, int innerX, int innerY, ByteStream inReader) {
        // Passing inObject lets the raster fill that existing array with the data elements instead
        // of allocating a new one for every pixel.
        int rgb = cm.getRGB(inRaster.getDataElements(innerX, innerY, inObject));
        int sample = owner.mapIndex(rgb);
        owner.writePixel(sample, inReader);
    }
}
