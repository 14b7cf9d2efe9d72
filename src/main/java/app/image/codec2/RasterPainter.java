/*
 * Adapts a RegionIterator walk to a WritableRaster. For each visited pixel, it decodes a sample
 * via owner.readSample, maps it through owner.getFont to a packed pixel, and stores it at (pixelX,
 * pixelY).
 */
package app.image.codec2;

import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

final class RasterPainter implements RegionIterator.RegionVisitor {
    private TransformBase owner;
    private WritableRaster raster;
    private ColorModel colorModel;
    private Object pixelData;

    RasterPainter(TransformBase owner, WritableRaster raster, ColorModel colorModel, Object pixelData) {
        this.owner = owner;
        this.raster = raster;
        this.colorModel = colorModel;
        this.pixelData = pixelData;
    }

    @Override
    public final void visit(int regionX, int regionY, int pixelX, int pixelY, ByteStream source) {
        int pixelCode = owner.readSample(source);
        int pixel = owner.toArgb(pixelCode);
        // pixelData is handed to ColorModel.getDataElements so the model can fill that array
        // rather than create one for each pixel.
        raster.setDataElements(pixelX, pixelY, colorModel.getDataElements(pixel, pixelData));
    }
}
