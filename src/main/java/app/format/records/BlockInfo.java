/*
 * Implements the MacroblockInfo hook by passing all three arrays unchanged to
 * RawUnpackers.loadCanonRaw, so choosing this subclass chooses that unpacker.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

final class BlockInfo extends MacroblockInfo{

    @Override
    public final void load(TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result) {
        RawUnpackers.loadCanonRaw(slice, passBuffer, result);
    }

}
