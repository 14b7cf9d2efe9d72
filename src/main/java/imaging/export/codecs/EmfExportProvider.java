/*
 * Export provider that hands out a ContentWriter as its writer. It accepts an image only when
 * the options are ObjectsUtil.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import app.array2.ObjectsUtil;

public class EmfExportProvider implements ImageDecoder {
    @Override
    public ImageWriter2 createWriter() {
        return new ContentWriter();
    }

    @Override
    public boolean isSupported(Image2 image, ImageOptions properties) {

        // The image qualifies if it is an AbstractRasterImage, or if it is non-null with
        // getEstimatedBytes() equal to 16384. The non-null test guards the method call.
        return (TypeUtil.isInstance(image, AbstractRasterImage.class) || image != null && image.getEstimatedBytes() == 16384L) &&
                TypeUtil.isInstance(properties, ObjectsUtil.class);
    }
}
