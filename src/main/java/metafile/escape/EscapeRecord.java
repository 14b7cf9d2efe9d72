/*
 * A WMF escape record (type 1574): a 16-bit escape function, a 16-bit byte count and that many
 * bytes of escape data. Playback draws nothing. EnhancedMetafileAssembler reads the data of the
 * function 15 records to rebuild an enhanced metafile embedded in the WMF.
 */
package metafile.escape;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.io.IOException;

public final class EscapeRecord extends AbstractValue {
    private short function;
    private byte[] data = new byte[0];

    /**
     * The escape function, 0 to 65535.
     */
    public final int getRecordType() {
        return this.function & 0xFFFF;
    }

    /**
     * The escape data, without the function and the byte count.
     */
    public final byte[] enterStyle() {
        return this.data;
    }

    @Override
    public final int write(byte[] bytes, int pos) {
        ByteCodec.writeShort(bytes, pos, this.function);
        ByteCodec.writeShort(bytes, pos + 2, (short) this.data.length);
        System.arraycopy(this.data, 0, bytes, pos + 4, this.data.length);
        return pos + 4 + this.data.length;
    }

    @Override
    public final int getDataSize() {
        return 4 + this.data.length;
    }

    /**
     * A byte count larger than the bytes the record holds is rejected, as is a record too short for
     * the function and the count.
     */
    @Override
    public final void read(byte[] bytes, int pos, int size) throws MappingException, IOException {
        if (size < 4) {
            throw new IOException("The escape record is corrupted.");
        }
        this.function = ByteCodec.readShort(bytes, pos);
        int count = ByteCodec.readUnsignedShort(bytes, pos + 2);
        if (count > size - 4) {
            throw new IOException("The escape record is corrupted.");
        }
        this.data = new byte[count];
        System.arraycopy(bytes, pos + 4, this.data, 0, count);
    }

    @Override
    public final int getType() {
        return 1574;
    }
}
