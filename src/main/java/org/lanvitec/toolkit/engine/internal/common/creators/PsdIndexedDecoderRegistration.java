/*
 * Accepts options only when they are a TableSet, and for those hands out a new PsdImageCreator
 * each time getShape is called.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;

public class PsdIndexedDecoderRegistration implements RectProvider {
    @Override
    public ImageFactory getShape() {
        return new PsdImageCreator();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return TypeUtil.isInstanceOf(imageOptions, TableSet.class);
    }
}
