/*
 * Holds a channel's raw byte record and reads it as consecutive shorts. Its listeners sit in a
 * holder bound to this instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.geometry.ByteConverter;
import app.tile.filter.TiledFilterStage;
import app.array2.TypedHandler;
import app.errors2.CacheStateException;
import image.png.util.ElementList;

@SuppressWarnings("unused")
public abstract class ChannelResource {
    public final ElementList<TypedHandler<TiledFilterStage>> listeners = new LayerListenerHolder(this);
    private byte[] data;

    protected ChannelResource(byte[] dt) {
        data = dt;
    }

    public final short getConstant() {
        return readShort(4);
    }

    public final void setData(byte[] dataArr) {
        data = dataArr;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * Index n maps to byte offset 2n, so indices 0 to 4 cover bytes 0 to 9. Index 4, read by
     * getConstant, is the last short allowed.
     */
    protected final short readShort(int idx) {
        if (idx > 4) throw new CacheStateException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
        return ByteConverter.readShort(data, idx << 1);
    }
}
