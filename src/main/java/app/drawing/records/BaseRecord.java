/*
 * Base of the EMF records that EmfRecordReader builds and the metafile plays: load reads the
 * record's data, write writes it back from an offset and returns the offset after it, and
 * getSize counts the 8-byte type and size header in front of the data. playOn hands the record to
 * play on the layer canvas the metafile renders with; a record that does not draw keeps play's
 * default, which does nothing.
 */
package app.drawing.records;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import app.render.state.LayerCanvas;
import java.io.IOException;

public abstract class BaseRecord implements MetafileRecord {
    /**
     * Reads the record's data: size bytes from offset, the header not included.
     */
    public abstract void load(byte[] data, int offset, int size) throws MappingException, IOException;

    /**
     * The size of the record's data, without the 8-byte header.
     */
    protected abstract int getDataSize();

    @Override
    public final int getSize() {
        return getDataSize() + 8;
    }

    @Override
    public final void playOn(GraphicsRenderer graphics, Metafile image, int recordIndex) throws MappingException {
        play((LayerCanvas) graphics, image, recordIndex);
    }

    protected void play(LayerCanvas canvas, Metafile metafile, int recordIndex) throws MappingException {
    }
}
