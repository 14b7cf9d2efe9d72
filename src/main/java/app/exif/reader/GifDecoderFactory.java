/*
 * Resolves a sub-stream by wrapping its underlying stream and the image state in a new
 * DocumentImage; resolve is final, so subclasses cannot replace it.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class GifDecoderFactory implements Resolver {

    @Override
    public final Image2 resolve(SubStream subStream, ImageState imageState) {
        return (new app.page.DocumentImage(subStream.getStream(), imageState));
    }
}
