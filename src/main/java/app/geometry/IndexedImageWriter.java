/*
 * Region filter that records the active region and output buffer as inherited state and copies the
 * bitmap's pixels into that buffer. It then runs the default interlace-pass processing over the
 * region, with itself and its source.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.Bitmap2;
import image.watermark.PixelUtils;

public class IndexedImageWriter extends PixelRegionFilter {
    public IndexedImageWriter(AbstractRasterImage baseStream) {
        super(baseStream);
    }

    @Override
    public void processRegion(Rect2 activeRegion, Bitmap2 pixels,
                             int[] outputBuffer) {
        this.copyState(activeRegion);
        this.setState(outputBuffer);
        PixelUtils.getPixels(pixels, outputBuffer);
        // This runs last because the passes receive this filter and rely on the state set above.
        InterlacePasses.processDefault(activeRegion, this, this.source);
    }
}
