/*
 * Inspects bytes in the stream of the first tile slice for compressed formats this decoder rejects
 * and throws TextStyle when it finds one. TextStyle is unchecked, since no throws clause is
 * declared.
 */
package app.format.records;

import app.imaging.stream.StreamDecoder;
import app.render.text.TextStyle;
import app.tile.decode.HeaderInfo;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;

public final class AnnotationPredicate {

    public static int checkJpegSignature(long offset, TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        slice[0].getInput().getOwner().readAt(offset, 0);

        // The second byte is read only when the first is 0xFF. A match on FF D8, the JPEG
        // start-of-image marker, throws; otherwise the result is 0.
        if ((slice[0].getInput().getOwner().readByte() == 0xFF)
                && (slice[0].getInput().getOwner().readByte() == 0xD8)) {
            throw new TextStyle("JPEG software compression is not supported in current version");
        }
        return 0;
    }

    public static void validateSmaLFormat(int offset, long length, TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        StreamDecoder encoderState = slice[0].getInput().getOwner();
        encoderState.readAt((offset + 2), 0);

        // byte order mark 0x4949 ("II")
        HeaderInfo headerInfo = slice[0].getHeaderInfo();
        headerInfo.setFormat((short) 18761);

        int lowerbyte = encoderState.readByte();

        if (lowerbyte == 6) {
            encoderState.readAt(5, 1);
        }

        // The format is set before this check, so on a length mismatch the method returns with
        // that change kept and nothing thrown, even for values 6 and 9.
        if (TileMath.readInt(slice) != length)
            return;

        if (lowerbyte > 6) {
            headerInfo.setRowCount(TileMath.readInt(slice));
        }

        if (lowerbyte == 6 || lowerbyte == 9) {
            throw new TextStyle("SMaL software compression is not supported in current version");
        }
    }

}
