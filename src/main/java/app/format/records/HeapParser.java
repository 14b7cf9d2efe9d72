/*
 * The parser of heap-structured (CIFF) camera files. Their loader, RawUnpackers.loadCanonRaw, is
 * not implemented, so parsing stops at once with the same notice.
 */
package app.format.records;

import gif.encode.state.EncoderContext;
import psd.error.NotImplementedException;

public final class HeapParser {

    private HeapParser() {
    }

    public static void parseHeap(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix, long offset,
                                 long length, int depth) {
        throw new NotImplementedException("Canon raw loading not implemented");
    }
}
