/*
 * A MacroblockInfo whose loading is handed in full to RawUnpackers.decodeLjpegTiles, with its
 * three arrays passed through unchanged.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

final class OneRunDecoder extends MacroblockInfo {

    @Override
    public final void load(final TileSlice[] tileSlices,
            final EncoderContext[] encoderContexts, final TileMatrix[] tileMatrices) {
        RawUnpackers.decodeLjpegTiles(tileSlices, encoderContexts, tileMatrices);
    }

}
