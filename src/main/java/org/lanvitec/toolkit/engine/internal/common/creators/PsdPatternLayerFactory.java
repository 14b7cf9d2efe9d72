/*
 * Creates a JpegImage of the requested size from options cast to EncodeParams.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.image.jpeg.thumb.JpegImage;

public class PsdPatternLayerFactory implements ImageFactory {
    @Override
    public Image2 createImage(SubStream psdStream, ImageOptions IImageOptions, int Width,
                              int Height) {
        Image2 psdJpegImage = null;

        final EncodeParams jpegStreamInfo = TypeUtil.tryCast(IImageOptions, EncodeParams.class);
        // Other option types leave the result null; the stream is never read, so the image is
        // built only from the options and dimensions.
        if (jpegStreamInfo != null) {
            psdJpegImage = new JpegImage(jpegStreamInfo, Width, Height);
        }

        return psdJpegImage;
    }
}
