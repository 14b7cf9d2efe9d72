/*
 * Handles PNG input: accepts a stream only when PngDecoder finds its signature, hands out a new
 * PngDecoder for each createOpener call, and reports a getTimestamp of 16.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BitmapImage implements ImageEncoder {

    @Override
    public boolean matches(SubStream substream, ImageState imageState) {

        return PngDecoder.hasPngSignature(substream);
    }

    @Override
    public Resolver createOpener() {

        return new PngDecoder();
    }

    @Override
    public long getTimestamp() {

        return 16;
    }
}
