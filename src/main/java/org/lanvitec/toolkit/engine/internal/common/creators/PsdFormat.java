/*
 * Builds a PngImage from options that are ImageHeader instances, sized by the given width and
 * height; GifFormat hands out this factory.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import image.png.PngImage;

final class PsdFormat implements ImageFactory {

    @Override
    public final Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        ImageHeader jpegOptions = TypeUtil.tryCast(imageOptions, ImageHeader.class);
        // Options of any other type give null rather than an exception, and imageData is never
        // read.
        return jpegOptions != null ? new PngImage(jpegOptions, sourceWidth, sourceHeight) : null;
    }
}
