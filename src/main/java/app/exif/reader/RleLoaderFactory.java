/*
 * Resolves input by handing its underlying stream and the options to AnimatedImage.create and
 * returning that result without setting a tag from the payload.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.frame.AnimatedImage;

/**
 * Factory that yields an animated image.
 */
public class RleLoaderFactory implements Resolver {

    @Override
    public Image2 resolve(SubStream input, ImageState options) {
        return AnimatedImage.create(input.getStream(), options);
    }
}
