/*
 * Recognises EXIF/TIFF data by trying to read a TIFF header, and on a match hands decoding to a
 * DictLookup resolver; getTimestamp returns 32.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.lib.core.internal.failures.IoFailure;

public class StreamProbe implements ImageEncoder {

    public StreamProbe() {
    }

    @Override
	public boolean matches(SubStream subStream, ImageState state) {
        boolean isExif;
        try {
            long position = subStream.getStream().getPosition();
            isExif = ExifReader.readTiffHeader(subStream, false) != null;
            // Restores the stream position so probing consumes nothing; if IoFailure is thrown,
            // the position is left wherever the read stopped.
            subStream.getStream().setPosition(position);
        } catch (IoFailure e) {
            isExif = false;  
        }
        return isExif;
    }

    @Override
	public Resolver createOpener() {
        return new DictLookup();
    }

    @Override
    public long getTimestamp() {
        return 32L;
    }
}
