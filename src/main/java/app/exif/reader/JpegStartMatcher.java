/*
 * Accepts a stream only when JpegReader sees a JPEG start and then finds a start-of-scan. Because
 * of the short-circuit, the scan search is skipped when the start check fails, and JpegReader also
 * opens a matching stream.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class JpegStartMatcher implements ImageEncoder {
    @Override
    public boolean matches(SubStream subStream, ImageState state) {
        return JpegReader.isJpegStart(subStream) && JpegReader.findStartOfScan(subStream);
    }

    @Override
    public Resolver createOpener() {
        return new JpegReader();
    }

    @Override
    public long getTimestamp() {
        return 8;
    }
}
