/*
 * Claims a stream when OdfPageDocument.fitsLimit accepts it with the limit 2097152, and opens it
 * with PassthroughLoaderFactory. getTimestamp returns that same number, and all three methods are
 * final, so subclasses cannot change them.
 */
package app.exif.reader;

import app.odf.page.OdfPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class MessageFormat implements ImageEncoder {
    @Override
    public final boolean matches(SubStream subStream, ImageState headless) {
        return OdfPageDocument.isGraphicsFile(subStream.getStream(), 2097152L);
    }

    @Override
    public final Resolver createOpener() {
        return new PassthroughLoaderFactory();
    }

    @Override
    public final long getTimestamp() {
        return 2097152;
    }
}
