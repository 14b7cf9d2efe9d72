/*
 * Export provider whose writer is an SvgTranscoder. It claims support only when the image is an
 * SvgImage and the options are a CharStringTree, and both checks go through TypeUtil.isInstance.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.CharStringTree;
import svg.loader.SvgImage;

/**
 * The image export provider.
 */
public class ImageExportProvider2 implements ImageDecoder {
    /**
     * Creates the image writer.
     *
     * @return The image writer.
     */
    @Override
    public final ImageWriter2 createWriter() {
        // A new transcoder is created on every call, so each export gets its own writer instance.
        return new SvgTranscoder();
    }

    /**
     * Determines whether image export is supported.
     *
     * @param image            The image to check.
     * @param exportProperties The export properties.
     * @return True if image export supported.
     */
    @Override
    public final boolean isSupported(Image2 image, ImageOptions exportProperties) {
        // Both conditions must hold; any other options type is refused even for an SvgImage.
        return TypeUtil.isInstance(image, SvgImage.class) && TypeUtil.isInstance(exportProperties, CharStringTree.class);
    }
}
