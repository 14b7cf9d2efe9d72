/*
 * Encodes one record in two parts: a step first writes the variable part into a private in-memory
 * sink, and the length of that part, padded to four bytes, is passed to the subclass header. Then
 * the fixed body goes out through the output writer, and the buffered bytes plus zero padding are
 * written straight to the underlying stream. The Counter is read and may be reset after each step.
 */
package app.bytecode.writer;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;
import app.file.ByteStream;
import app.errors2.TimeoutException;
import app.imaging.Counter;
import app.imaging.Measurable;
import app.opcodes.DecodeStep;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public abstract class RecordEncoder<T extends Measurable> {
    protected BinaryWriter output;
    protected ByteStream stream;
    private ByteSink buffer;
    private BinaryWriter bufferStream;
    protected SubStream context;
    protected Counter state;

    /**
     * Writes through a given writer and shares the caller's Counter, so step results stay visible
     * to it; context stays null.
     */
    public RecordEncoder(BinaryWriter output, Counter state) {
        this.output = output;
        stream = output.getBaseStream();
        context = null;
        buffer = new ByteSink();
        bufferStream = new BinaryWriter(buffer);
        this.state = state;
    }

    /**
     * Builds the writer from the SubStream's stream and starts a fresh Counter.
     */
    public RecordEncoder(SubStream context) {
        this.context = context;
        stream = context.getStream();
        output = new BinaryWriter(stream);
        buffer = new ByteSink();
        bufferStream = new BinaryWriter(buffer);
        state = new Counter();
    }

    protected abstract void writeBody(BinaryWriter writer, T target);
    public abstract int getRecordSize();
    protected abstract void writeHeader(Measurable target, int recordSize);

    /**
     * Returns true only when the step leaves count at 0. Count 2 makes it return false at once,
     * writing nothing, and clears the count; any other value above 2 still writes the record but
     * returns false.
     */
    protected final boolean encodeRecord(DecodeStep<T> operation, T target) {
        // The sink is reused for each record, so it is emptied before the step writes into it.
        buffer.setLength(0);
        operation.applyStep(target, bufferStream, state);
        int alignedSize;
        switch (state.count) {
            case 0:
                alignedSize = 0;
                break;
            case 1:
                throw new TimeoutException("Internal writer error.");
            case 2:
                state.count = 0;
                return false;
            default:
                alignedSize = 1;
                break;
        }
        int byteCount = (int) buffer.position();
        // Records are padded to a 4-byte boundary.
        int padding = byteCount % 4;
        // For example, 10 buffered bytes give padding 2, so the size becomes 12 and two zero bytes
        // follow the data.
        int normalizedSize = byteCount;
        if (padding != 0)
            normalizedSize = normalizedSize + 4 - padding;
        writeHeader(target, normalizedSize);
        // The padded size plus the fixed size must equal the record's total size.
        Logger2.assertDebugFlag(target.size() - normalizedSize == getRecordSize());
        writeBody(output, target);
        byte[] buffer = this.buffer.toByteArray();
        stream.write(buffer, 0, byteCount);
        if (padding != 0)
            stream.write(PADDING, 0, 4 - padding);
        return alignedSize == 0;
    }

    public static byte[] PADDING = new byte[4];
}
