/*
 * Export provider that creates an FixedSizeException. It accepts FrameState options combined with an
 * image that is an AbstractRasterImage, an EmfRenderer or an SvgImage.
 */
package imaging.export.codecs;

import app.render.emf.EmfRenderer;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FrameState;
import svg.loader.SvgImage;

/**
 * The image export provider.
 */
public class RasterExportProvider2 implements ImageDecoder {
    /**
     * Creates the image writer.
     *
     * @return The image writer.
     */
    @Override
    public ImageWriter2 createWriter() {
        return new FixedSizeException();
    }

    /**
     * Determines whether image export is supported.
     *
     * @param image            The image to check.
     * @param exportProperties The export properties.
     * @return True if image export supported.
     */
    @Override
    public boolean isSupported(Image2 image, ImageOptions exportProperties) {
        // instanceof is false for null, so a null image is never reported as supported.
        return TypeUtil.isInstance(exportProperties, FrameState.class) && (image instanceof AbstractRasterImage || image instanceof EmfRenderer || image instanceof SvgImage);
    }
}
