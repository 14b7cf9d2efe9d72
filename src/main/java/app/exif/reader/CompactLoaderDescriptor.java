/*
 * Matches input when Jp2Decoder.detectFormat accepts the underlying stream, and supplies an
 * AnnotationPredicate as the opener for it; getTimestamp reports 512.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import codec.factory.Jp2Decoder;

public class CompactLoaderDescriptor implements ImageEncoder {

    @Override
    public boolean matches(SubStream input, ImageState options) {
        // The one-element array goes to detectFormat and is not read again here.
        int[] signature = new int[]{0};
        return Jp2Decoder.detectFormat(input.getStream(), false, signature);
    }

    @Override
    public Resolver createOpener() {
        return new AnnotationPredicate();
    }

    @Override
    public long getTimestamp() {
        return 1 << 9;
    }
}
