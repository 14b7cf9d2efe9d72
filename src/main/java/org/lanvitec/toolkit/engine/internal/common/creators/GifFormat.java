/*
 * Accepts options that are ImageHeader instances and supplies a new PsdFormat, whose createImage
 * turns those same options into a PngImage of the requested size.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;

public class GifFormat implements RectProvider {
    @Override
    public ImageFactory getShape() {
        // getShape ignores the options, so supports is the only type check made here.
        return new PsdFormat();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstance(imageOptions, ImageHeader.class);
    }
}
