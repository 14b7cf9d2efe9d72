/*
 * Reports whether an image and options pair can be exported and hands out a new AcroFont writer.
 * The check and the writer are independent, so createWriter never looks at the result of the last
 * check.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public class ImageExportProvider implements ImageDecoder {
    @Override
    public ImageWriter2 createWriter() {
        return new AcroFont();
    }

    @Override
    public boolean isSupported(Image2 image, ImageOptions optionsBase) {
        // Options must be a TableSet; the image then passes if it is an AbstractRasterImage or,
        // failing that, reports exactly 16384 estimated bytes. The null test keeps
        // getEstimatedBytes from running on a null image.
        return TypeUtil.isInstance(optionsBase, TableSet.class) &&
                (TypeUtil.isInstance(image, AbstractRasterImage.class) ||
                        (image != null &&
                                image.getEstimatedBytes() == 16384));
    }
}
