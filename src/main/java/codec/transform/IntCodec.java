/*
 * Holds one 32-bit value that ByteCodec reads from and writes to a byte buffer as four bytes, and
 * replays it onto a LayerCanvas with setArcDirection under record type 57.
 */
package codec.transform;

import app.drawing.records.BaseRecord;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

/**
 * INT codec
 */
public final class IntCodec extends BaseRecord {
    public IntCodec() {
    }

    @Override
    public final int write(byte[] writeTo, int position) {
        ByteCodec.writeInt(writeTo, position, this.value);
        // The returned offset points just past the four written bytes, so writes can be chained:
        // writing at 10 returns 14.
        return position + 4;
    }

    @Override
    public final void load(byte[] readFrom, int position, int length) throws MappingException, IOException {
        // length is not used, because this record always takes exactly four bytes.
        this.value = ByteCodec.readInt(readFrom, position);
    }

    @Override
    protected final void play(LayerCanvas processTo, Metafile processFrom, int state) throws MappingException {
        processTo.setArcDirection(this.value);
    }

    @Override
    public final int getDataSize() {
        return 4;
    }

    @Override
    public final int getType() {
        return 57;
    }

    private int value;
}
