/*
 * Accepts streams that BmpImage.isValid recognises and hands decoding to a new
 * IndexedBitmapFactory; getTimestamp returns 2.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class ExtensionCheck
    implements ImageEncoder
{

    public ExtensionCheck()
    {
    }

    @Override
    public boolean matches(SubStream stream, ImageState state)
    {
        return app.css.state.BmpImage.canRead(stream);
    }

    @Override
    public Resolver createOpener()
    {
        return new IndexedBitmapFactory();
    }

    @Override
    public long getTimestamp()
    {
        return 2L;
    }
}
