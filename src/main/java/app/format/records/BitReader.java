/*
 * The loader for keyed block data (RawUnpackers.decodeLjpegBlocks): load passes all three arrays unchanged.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

final class BitReader extends MacroblockInfo {

    @Override
    public final void load(TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        RawUnpackers.decodeLjpegBlocks(slice, passBuffer, result);
    }

}
