/*
 * Accepts options that are TiffDirectory instances and supplies a new PsdColorTableLayerFactory as the image
 * factory.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class BmpFormat implements RectProvider {
    @Override
    public ImageFactory getShape() {
        // getShape ignores the options, so supports is the only type check made here.
        return new PsdColorTableLayerFactory();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstance(imageOptions, TiffDirectory.class);
    }
}
