/*
 * Resolves any sub-stream by wrapping its underlying stream and the image state in a new
 * MultiPageDocument, with no format check of its own.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class WebpDecoderFactory implements Resolver {

    @Override
    public Image2 resolve(SubStream subStream, ImageState imageState) {
        return new MultiPageDocument(subStream.getStream(), imageState);
    }
}
