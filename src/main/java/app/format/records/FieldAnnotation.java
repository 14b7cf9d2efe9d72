/*
 * The loader for four-shot sliced data (RawUnpackers.unpackSlices): load passes all three arrays unchanged.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

final class FieldAnnotation extends MacroblockInfo {

    @Override
    public final void load(TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        RawUnpackers.unpackSlices(slice, passBuffer, result);
    }

}
