/*
 * Accepts input when a Vp8Decoder built over the sub-stream's underlying stream reports a valid
 * WebP, resolves with a new RleLoaderFactory, and reports 2048 from getTimestamp.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class WebpFormatMatcher implements ImageEncoder {

    @Override
    public boolean matches(SubStream in, ImageState imageState) {
        // webp testing:
        final app.jpeg.tile.Vp8Decoder form = new app.jpeg.tile.Vp8Decoder(in.getStream());
        // A fresh decoder is built on every call, so nothing carries over from one match attempt
        // to the next.
        return form.isValidWebp();
    }

    @Override
    public Resolver createOpener() {
        return new RleLoaderFactory();
    }

    @Override
    public long getTimestamp() {
        return 2048;
    }
}
