/*
 * Always reports that it supports no options, so it never matches; getShape still returns a new
 * ColorModeImageCreator on each call.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectProvider;

public class PsdDecoderRegistration implements RectProvider {
    @Override
    public ImageFactory getShape() {
        return new ColorModeImageCreator();
    }

    @Override
    public boolean supports(ImageOptions imageOptions) {
        return false;
    }
}
