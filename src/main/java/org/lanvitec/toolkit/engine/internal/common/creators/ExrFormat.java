/*
 * Accepts options that are ConstructorInfo instances and supplies a new JpegImageCreator, which turns
 * those options into an SvgImage.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;

public class ExrFormat implements RectProvider {
    @Override
    public ImageFactory getShape() {
        // getShape ignores the options, so supports is the only type check made here.
        return new JpegImageCreator();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstance(imageOptions, ConstructorInfo.class);
    }
}
