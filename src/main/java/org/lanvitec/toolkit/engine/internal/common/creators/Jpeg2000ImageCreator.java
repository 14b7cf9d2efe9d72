/*
 * Builds a GifFrame of the requested size from options that are ObjectsUtil instances;
 * Jpeg2000Format hands out this factory. Unlike the creators that return null, a wrong options
 * type throws ArgumentOutOfRangeException here, and imageData is never used.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import gif.encode.frame.GifFrame;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ObjectsUtil;

public class Jpeg2000ImageCreator implements ImageFactory {

    @Override
    public Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        ObjectsUtil jpeg2000Options = TypeUtil.tryCast(imageOptions, ObjectsUtil.class);
        if (jpeg2000Options == null) {
            // This branch is reached only when the caller passes options that fail the ObjectsUtil
            // type check, for example by not calling supports first.
            throw new ArgumentOutOfRangeException("imageOptions", "Expected Jpeg2000Options.");
        } else {
            return new GifFrame(sourceWidth, sourceHeight, jpeg2000Options);
        }
    }
}
