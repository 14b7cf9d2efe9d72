/*
 * Record for opcode 16 holding one 32-bit integer, read from and written back to the same
 * four-byte slot; it defines no execute of its own.
 */
package codec.transform;

import app.colormap.CodePageEncoding;
import app.errors.MappingException;
import codec.records.BaseRecord;
import java.io.IOException;

public final class FontIdOp extends BaseRecord {

    private int value;

    @Override
    public final int size() {
        return 4;
    }

    @Override
    public final int opcode() {
        return 16;
    }

    /**
     * Ignores length and reads exactly four bytes at the given offset.
     */
    @Override
    public final void readFrom(final byte[] inputData, int input, int length) throws MappingException, IOException {
        this.value = CodePageEncoding.readInt(inputData, input);
    }

    @Override
    public final int writeTo(final byte[] outputData, int index) {
        CodePageEncoding.writeInt(outputData, index, this.value);
        return index + 4;
    }
}
