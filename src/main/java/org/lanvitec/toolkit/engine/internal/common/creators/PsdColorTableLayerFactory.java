/*
 * Wraps a JpegReader built from the options cast to TiffDirectory, together with the two integer
 * arguments, in a MultiFrameImage.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.jpeg.JpegReader;
import image.jpeg.MultiFrameImage;

final class PsdColorTableLayerFactory implements ImageFactory {
    @Override
    public final Image2 createImage(SubStream pngStream, ImageOptions options, int i, int i2) {

        final TiffDirectory tiffStreamInfo = TypeUtil.tryCast(options, TiffDirectory.class);
        // Options of any other type produce null instead of an image, and the stream argument is
        // never consulted.
        return tiffStreamInfo != null
                ? new MultiFrameImage(new JpegReader(tiffStreamInfo, i, i2))
                : null;
    }
}
