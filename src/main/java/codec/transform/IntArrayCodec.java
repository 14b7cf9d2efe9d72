/*
 * Stores one four-byte int and reads and writes it through ByteCodec exactly as IntCodec does. It
 * differs in two ways: it replays the value with restoreState instead of setArcDirection, and it reports
 * record type 34.
 */
package codec.transform;

import app.drawing.records.BaseRecord;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

/**
 * Single int codec, applied through writeIntRaw
 */
public final class IntArrayCodec extends BaseRecord {
    public IntArrayCodec() {
    }

    @Override
    public final int write(byte[] writeTo, int position) {
        ByteCodec.writeInt(writeTo, position, this.value);
        // Returns the offset just past the four bytes written, which matches getSize.
        return position + 4;
    }

    @Override
    public final void load(byte[] readFrom, int position, int length) throws MappingException, IOException {
        // length is ignored, because the record is always four bytes wide.
        this.value = ByteCodec.readInt(readFrom, position);
    }

    @Override
    protected final void play(LayerCanvas processTo, Metafile processFrom, int state) throws MappingException {
        processTo.restoreState(this.value);
    }

    @Override
    public final int getDataSize() {
        return 4;
    }

    @Override
    public final int getType() {
        return 34;
    }

    private int value;
}
