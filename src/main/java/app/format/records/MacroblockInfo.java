/*
 * A raw data loader. Detection picks one of the RawUnpackers instances; prepareImage then calls
 * load with the slice, the image and the matrix arrays, and the loader fills the raw buffer.
 */
package app.format.records;

import gif.encode.state.EncoderContext;

public abstract class MacroblockInfo {

    public abstract void load(TileSlice[] slice, EncoderContext[] passBuffer, TileMatrix[] result);
}
