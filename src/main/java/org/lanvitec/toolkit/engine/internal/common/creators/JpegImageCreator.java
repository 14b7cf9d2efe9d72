/*
 * Builds an SvgImage from options that are ConstructorInfo instances, sized by the given width and
 * height; ExrFormat hands out this factory.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import svg.loader.SvgImage;

final class JpegImageCreator implements ImageFactory {

    @Override
    public final Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        ConstructorInfo resizeOptions = TypeUtil.tryCast(imageOptions, ConstructorInfo.class);
        // Options of any other type give null rather than an exception, and imageData is never
        // read.
        return resizeOptions != null ? new SvgImage(resizeOptions, sourceWidth, sourceHeight) : null;
    }
}
