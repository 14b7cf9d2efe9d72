/*
 * Checks whether options are ObjectsUtil instances and, for such options, supplies a new
 * Jpeg2000ImageCreator to build the image.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ObjectsUtil;

public class Jpeg2000Format implements RectProvider {
    @Override
    public ImageFactory getShape() {
        // A new creator is built on every call, so no creator state is shared between callers.
        return new Jpeg2000ImageCreator();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstance(imageOptions, ObjectsUtil.class);
    }
}
