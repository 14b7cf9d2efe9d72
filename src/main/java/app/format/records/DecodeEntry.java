/*
 * The parser of files whose head carries a four-byte "MMMM" or "IIII" run (Phase One layout). No
 * loader for that layout exists in this decoder, so parsing stops at once.
 */
package app.format.records;

import gif.encode.state.EncoderContext;
import psd.error.NotImplementedException;

public final class DecodeEntry {

    private DecodeEntry() {
    }

    public static void parseTiff(int base, TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        throw new NotImplementedException("Phase One raw parsing not implemented");
    }
}
