/*
 * Resolves input by turning the substream into an InputStream and passing it, with the unchanged
 * options, to a new FrameImage; no payload tag is set.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.frame2.FrameImage;

/** Factory that yields a frame image. */
public class DibLoaderFactory implements Resolver {

    @Override
    public Image2 resolve(SubStream input, ImageState options) {
        return new FrameImage(input.toInputStream(), options);
    }
}
