/*
 * Stand-in for the JPEG 2000 codestream encoder that PngEncoder (the JP2 box writer) and GifFrame
 * drive in the order create, setupEncoder (initialize), startCompress (writeImageData), encode
 * (writeHeader) and endCompress (writeTrailer). The tile coder behind it (wavelet transform,
 * quantization, packet assembly and rate allocation around BlockEncoder's code-block passes) is
 * not part of this code base. So the settings and the image are checked and kept as set up, and
 * each call that would write codestream bytes throws NotSupportedException instead of leaving a
 * stream that no decoder can read.
 */
package app.codec.state;

import app.calendar.core.BlockSet;
import app.calendar.core.CalendarDate;
import app.file.ByteStream;
import psd.error.NotSupportedException;

public class DefaultCodecSettings {
    /**
     * The encoding parameters and the image given to the last setupEncoder call; both stay null
     * until then.
     */
    private CalendarDate parameters;
    private BlockSet image;

    public static DefaultCodecSettings create() {
        return new DefaultCodecSettings();
    }

    /**
     * Keeps the parameters and the image. Returns without changing anything when any argument is
     * null, as PngEncoder.initialize does.
     */
    public static void setupEncoder(DefaultCodecSettings settings, CalendarDate parameters, BlockSet image) {
        if (settings == null || parameters == null || image == null) {
            return;
        }
        settings.parameters = parameters;
        settings.image = image;
    }

    public static void initialize(DefaultCodecSettings settings, CalendarDate parameters, BlockSet image) {
        setupEncoder(settings, parameters, image);
    }

    /**
     * Would write the main header and the tiles of image to stream; setupEncoder must have run.
     */
    public static boolean startCompress(DefaultCodecSettings settings, BlockSet image, ByteStream stream) {
        if (settings == null || image == null || stream == null) {
            return false;
        }
        if (settings.parameters == null) {
            throw new IllegalStateException("The encoder has not been set up.");
        }
        throw unavailable();
    }

    public static boolean writeImageData(DefaultCodecSettings settings, BlockSet image, ByteStream stream) {
        return startCompress(settings, image, stream);
    }

    /**
     * Would code the tiles of the image kept by setupEncoder.
     */
    public static boolean encode(DefaultCodecSettings settings, ByteStream stream) {
        if (settings == null || stream == null) {
            return false;
        }
        if (settings.image == null) {
            throw new IllegalStateException("The encoder has not been set up.");
        }
        throw unavailable();
    }

    public static boolean writeHeader(DefaultCodecSettings settings, ByteStream stream) {
        return encode(settings, stream);
    }

    /**
     * Would write the end-of-codestream marker.
     */
    public static boolean endCompress(DefaultCodecSettings settings, ByteStream stream) {
        if (settings == null || stream == null) {
            return false;
        }
        throw unavailable();
    }

    public static boolean writeTrailer(DefaultCodecSettings settings, ByteStream stream) {
        return endCompress(settings, stream);
    }

    private static NotSupportedException unavailable() {
        return new NotSupportedException("JPEG 2000 codestream encoding is not available in this build.");
    }
}
