/*
 * Accepts streams that RiffDocumentLoader.isSupported recognises and hands decoding to a new
 * GifDecoderFactory; getTimestamp returns 0x80000.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BoundedCheck
    implements ImageEncoder
{

    public BoundedCheck()
    {
    }

    @Override
    public final boolean matches(SubStream stream, ImageState state)
    {
        return app.format.binary.RiffDocumentLoader.isSupported(stream.getStream());
    }

    @Override
    public final Resolver createOpener()
    {
        return new GifDecoderFactory();
    }

    @Override
    public final long getTimestamp()
    {
        return 0x80000L;
    }
}
