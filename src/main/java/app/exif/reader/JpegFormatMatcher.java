/*
 * Accepts input when MultiPageDocument.checkHeader passes with false as its flag, and hands out a
 * WebpDecoderFactory, whose resolve builds a MultiPageDocument from the same stream; getTimestamp
 * reports 1024.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class JpegFormatMatcher implements ImageEncoder {

    @Override
    public boolean matches(SubStream in, ImageState imageState) {
        return MultiPageDocument.checkHeader(in, false);
    }

    @Override
    public Resolver createOpener() {
        return new WebpDecoderFactory();
    }

    @Override
    public long getTimestamp() {
        return 1024;
    }
}
