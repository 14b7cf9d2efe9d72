/*
 * Record for opcode 58 holding one 32-bit integer that is read from and written back to a
 * four-byte slot and, on execute, passed to the canvas's setStrokeWidth.
 */
package codec.transform;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.BaseRecord;
import java.io.IOException;

public final class ClipPathOp extends BaseRecord {

    private int value;

    @Override
    public final int getDataSize() {
        return 4;
    }

    @Override
    public final int getType() {
        return 58;
    }

    /**
     * Ignores length and reads four bytes at the given offset into value.
     */
    @Override
    public final void load(final byte[] inputData, int input, int length) throws MappingException, IOException {
        this.value = ByteCodec.readInt(inputData, input);
    }

    /**
     * Writing at offset 8 fills bytes 8 to 11 and returns 12, the next free offset.
     */
    @Override
    public final int write(final byte[] outputData, int index) {
        ByteCodec.writeInt(outputData, index, this.value);
        return index + 4;
    }

    @Override
    protected final void play(final LayerCanvas stateMachine, final Metafile document, int depth) throws MappingException {
        stateMachine.setStrokeWidth(this.value);
    }
}
