/*
 * Accepts a stream when OdfPageDocument.matchesFormat passes for it with 131072, and hands
 * decoding to a new MapEntry resolver. getTimestamp reports the same 131072 value.
 */
package app.exif.reader;

import app.odf.page.OdfPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class LargeBlockValidator implements ImageEncoder {

    public LargeBlockValidator() {
    }

    @Override
    public boolean matches(SubStream stream, ImageState state) {
        return OdfPageDocument.isGraphicsFile(stream.getStream(), 131072L);
    }

    @Override
    public Resolver createOpener() {
        return new MapEntry();
    }

    @Override
    public long getTimestamp() {
        return 131072L;
    }
}
