/*
 * Record for opcode 16 holding one 32-bit integer, read from and written back to the same
 * four-byte slot; it defines no execute of its own.
 */
package codec.transform;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.drawing.records.BaseRecord;
import java.io.IOException;

public final class FontIdOp extends BaseRecord {

    private int value;

    @Override
    public final int getDataSize() {
        return 4;
    }

    @Override
    public final int getType() {
        return 16;
    }

    /**
     * Ignores length and reads exactly four bytes at the given offset.
     */
    @Override
    public final void load(final byte[] inputData, int input, int length) throws MappingException, IOException {
        this.value = ByteCodec.readInt(inputData, input);
    }

    @Override
    public final int write(final byte[] outputData, int index) {
        ByteCodec.writeInt(outputData, index, this.value);
        return index + 4;
    }
}
