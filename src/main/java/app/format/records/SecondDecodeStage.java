/*
 * The loader for uncompressed 16-bit samples (RawUnpackers.unpackRawData): load passes all three arrays unchanged.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

final class SecondDecodeStage extends MacroblockInfo {

    @Override
    public final void load(TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        RawUnpackers.unpackRawData(slice, passBuffer, result);
    }

}
