/*
 * Holds an opaque byte payload that is read from a buffer, written back unchanged and handed as-is
 * to the renderer during playback. `read` fills the array and must run before `write`, `getDataSize`
 * or `playOn`, since all three use it directly.
 */
package imaging.resource.blocks;

import app.codec.fields.AbstractValue;
import app.render.state.GraphicsRenderer;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public final class RawBlock extends AbstractValue {
    private byte[] data;

    @Override
    public final int write(byte[] bytes, int pos) {
        for (int i = 0; i < this.data.length; ++i) {
            bytes[pos + i] = this.data[i];
        }
        return pos + this.data.length;
    }

    @Override
    public final void playOn(GraphicsRenderer drawer, Metafile metafile, int size) throws MappingException {
        // The payload goes to the drawer before the superclass playback runs.
        drawer.addObject(this.data);
        super.playOn(drawer, metafile,  size);
    }

    @Override
    public final int getDataSize() {
        return this.data.length;
    }

    @Override
    public final void read(byte[] bytes, int pos, int size) throws MappingException, IOException {
        // Subtracting `pos` from the length instead of adding `pos + size` keeps the test free of
        // int overflow. For example, a length of 10, `pos` 4 and `size` 7 fails because 7 > 6.
        if (size < 0 || pos < 0 || size > bytes.length - pos) {
            throw new IOException("The raw block data is corrupted.");
        }
        this.data = new byte[size];
        for (int i = 0; i < size; ++i) {
            this.data[i] = bytes[pos + i];
        }
    }

    @Override
    public final int getType() {
        return 247;
    }
}
