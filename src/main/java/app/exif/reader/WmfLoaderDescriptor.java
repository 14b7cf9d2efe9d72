/*
 * Matches input for which RawImageDecoder.isRawImage returns true, supplies a SigningTaskFactory
 * as the opener, and reports 65536 as its timestamp.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.render.text.RawImageDecoder;

/** Loader descriptor that checks the input with RawImageDecoder. */
public class WmfLoaderDescriptor implements ImageEncoder {

    @Override
    public boolean matches(SubStream input, ImageState options) {
        // No rewind is done here, so the stream position after the check is whatever
        // RawImageDecoder leaves.
        return RawImageDecoder.isRawImage(input);
    }

    @Override
    public Resolver createOpener() {
        return new SigningTaskFactory();
    }

    @Override
    public long getTimestamp() {
        // 1L << 16 is a long shift.
        return 1L << 16;
    }
}
