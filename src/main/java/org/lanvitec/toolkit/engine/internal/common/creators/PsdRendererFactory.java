/*
 * Builds an AnimatedImage of the requested size from the options cast to TimingInfo, which is null
 * when the options are some other type; the stream argument is never read.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import image.frame.AnimatedImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TimingInfo;

public class PsdRendererFactory implements ImageFactory {
    @Override
    public Image2 createImage(SubStream psdStream, ImageOptions IImageOptions, int Width,
                              int Height) {
        final TimingInfo psdLayerFrameInfo = TypeUtil.tryCast(IImageOptions, TimingInfo.class);
        return new AnimatedImage(Width, Height, psdLayerFrameInfo);
    }
}
