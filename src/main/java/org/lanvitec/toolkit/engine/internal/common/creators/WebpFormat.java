/*
 * Accepts options that are Position instances and supplies a new BmpImageCreator, which casts the
 * options back to Position to build a BmpImage.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;

public class WebpFormat implements RectProvider {
    @Override
    public ImageFactory getShape() {
        // BmpImageCreator throws on options that are not Position, so the supports check keeps
        // such options away from it.
        return new BmpImageCreator();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstance(imageOptions, Position.class);
    }
}
