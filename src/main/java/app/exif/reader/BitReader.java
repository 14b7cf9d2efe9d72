/*
 * Matches a stream with one of two checks chosen by the state, then opens it with
 * ProcessorFactory. Without a ToggleState, a StreamDecoder over the raw stream is asked whether a
 * chunk follows, with a rewind before and after. With a ToggleState, header fields from
 * ByteReaderBase are checked instead.
 */
package app.exif.reader;

import app.audio.decoder.StreamDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.png.settings.ToggleState;

public class BitReader extends ByteReaderBase implements ImageEncoder {
    @Override
    public boolean matches(SubStream subStream, ImageState state) {
        boolean result = true;
        boolean hasVideo = true;
        // a ToggleState selects the header check instead of the stream decoder
        if (state != null && state instanceof ToggleState) {
            hasVideo = false;
        }
        if (hasVideo) {
            subStream.rewind();
            boolean matches = new StreamDecoder(subStream.getStream()).hasNextChunk();
            subStream.rewind();
            return matches;
        }
        ReadResult readResult = readHeader(subStream);
        byte[] headerBuff = readResult.data;
        short width = readInt16(headerBuff, 0);
        // The header check passes by default and fails only when the header was read, the int at
        // offset 0 is not 1 or the int at offset 40 is not 1179469088, and the leading short lies
        // outside 1..8 and is not -12841. For example, a leading short of 3 passes, while 12 fails
        // unless both ints match.
        if (!(readResult.error != null || readInt32(headerBuff, 0) == 1 && readInt32(headerBuff, 40) == 1179469088)) {
            if ((width > 8 || width <= 0) && width != -12841) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public Resolver createOpener() {
        return new ProcessorFactory();
    }

    @Override
    public long getTimestamp() {
        return 32768;
    }
}
