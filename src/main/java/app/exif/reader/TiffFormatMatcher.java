/*
 * Accepts input when a TiffHeaderReader over the sub-stream's underlying stream reports TIFF,
 * resolves with a new DibLoaderFactory, and reports 8192 from getTimestamp.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class TiffFormatMatcher implements ImageEncoder {

    @Override
    public boolean matches(SubStream in, ImageState imageState) {

        final image.frame2.TiffHeaderReader tin = new image.frame2.TiffHeaderReader(in.getStream());

        // The finally block closes the reader even when isTiff throws, so no match attempt leaves
        // it open.
        try {
            return tin.isTiff();

        } finally {
            tin.close();
        }

    }

    @Override
    public Resolver createOpener() {
        return new DibLoaderFactory();
    }

    @Override
    public long getTimestamp() {
        return 8192;
    }
}
