/*
 * Recognises a GIF stream when GifHeader.readHeader returns a header and hands out Point2F to
 * decode it. Here the second argument is true, whereas Point2F reads the header again with false.
 */
package app.exif.reader;

import imaging.lib.engine.core.internal.common.gif.GifHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class GlyphId implements ImageEncoder {
    @Override
    public boolean matches(SubStream subStream, ImageState headless) {
        return GifHeader.readHeader(subStream, true) != null;
    }

    @Override
    public Resolver createOpener() {
        return new Point2F();
    }

    @Override
    public long getTimestamp() {
        return 4;
    }
}
