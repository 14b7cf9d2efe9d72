/*
 * Saves an image through the codec whose attributes match the default converter options, and
 * passes the quality value as the single frame parameter. findCodec scans every loaded codec entry
 * and throws ArgumentException when none matches. If the first save throws, the sink is rewound
 * and the save is tried again on a Bitmap2 copy of the source, which is disposed afterwards.
 */
package image.bitmap.meta;

import psd.error.ArgumentException;
import app.collections.Hashtable2;
import app.image.metafile.ConstructorInfo;
import app.image.metafile.ConverterOptions;
import app.image.metafile.FrameSequence;
import app.image.metafile.ImageEntry;
import app.image.metafile.ImageFrame;
import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.file.ByteStream;

/**
 * Saves an image with the default codec and a quality parameter, retrying on a
 * bitmap copy of the image when the first attempt fails.
 */
public final class BitmapCodecRegistry {
    private static final Hashtable2 CODECS;

    static {
        CODECS = new Hashtable2();
        CODECS.replaceEntry(1, 6);
        CODECS.replaceEntry(2, 5);
        CODECS.replaceEntry(5, 2);
        CODECS.replaceEntry(3, 3);
        CODECS.replaceEntry(4, 4);
    }

    private static ImageEntry findCodec(ConverterOptions options) {
        // Linear scan on every call; the first entry whose secondary attributes equal the options'
        // guid is used.
        for (ImageEntry entry : ImageEntry.loadAll()) {
            if (GuidFormatter.equal(entry.getSecondaryAttributes(), options.getGuid())) {
                return entry;
            }
        }
        throw new ArgumentException(
                StringUtils2.concatObjects("Cannot find a codec for ", options, "."));
    }

    public static void encode(AbstractImageWriter source, ByteStream sink, int quality) {
        ImageEntry codec = findCodec(ConverterOptions.defaults());
        FrameSequence frames = new FrameSequence();
        // Only slot 0 is filled, and the quality value travels in that frame.
        frames.getFrames()[0] = new ImageFrame(ConstructorInfo.DEFAULT, quality);
        try {
            source.encode(sink, codec, frames);
        } catch (Throwable error) {
            // Rewinds so that the retry writes from the start of the sink and not after the output
            // of the failed first attempt.
            sink.setPosition(0L);
            AbstractImageWriter ownCopy = new Bitmap2(source);
            try {
                // A second failure propagates and the first exception is dropped; the copy is
                // still disposed by the finally block.
                ownCopy.encode(sink, codec, frames);
                return;
            } finally {
                ownCopy.dispose();
            }
        }
    }
}
