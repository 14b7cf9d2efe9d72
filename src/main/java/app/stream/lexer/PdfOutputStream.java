/*
 * Writes bytes through a DictLookup built on an AsyncStream and remembers the last byte written.
 * On onClose it reports the amount written to DataUsageTracker. Every write path ends in one of
 * the two write overloads, which update lastByte, while seek and close reset it to 0. close
 * flushes only a writable stream and logs any exception instead of throwing it.
 */
package app.stream.lexer;

import app.bitstream.ByteCharHelper;
import codec.state.ContextStack;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import pdf.factory.PdfObjectFactory;
import app.core.runtime.system.usage.CountingStream;
import app.core.runtime.system.usage.DataUsageTracker;
import app.core.runtime.system.usage.ThresholdListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfOutputStream implements ByteWriter, ThresholdListener {
    private static final Logger LOG = Logger.getLogger(PdfOutputStream.class.getName());
    private byte lastByte;
    private boolean open;
    private DictLookup lookup;
    private CountingStream counting;
    private ContextStack context;

    static {
        // Records go only to handlers attached to this logger, not to parent loggers.
        LOG.setUseParentHandlers(false);
    }

    public PdfOutputStream(AsyncStream asyncStream) {
        lookup = new DictLookup(asyncStream);
        // counting is set only when asyncStream equals this object.
        if (asyncStream.equals(this)) {
            counting = Types.cast(asyncStream, CountingStream.class);
        }
        context = PdfObjectFactory.createContextStack();
    }

    @Override
    public void onThreshold() {
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[]{value});
    }

    @Override
    public void seek(long value, int ref) {
        lastByte = 0;
        lookup.seek((int) value, ref);
    }

    @Override
    public void writeString(String value) {
        write(ByteCharHelper.getBytes(value));
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void writeChar(final char c) {
        writeByte((byte) c);
    }

    @Override
    public byte getLastByte()
    {
        return lastByte;
    }

    /**
     * The lookup is closed only while isOpen is true. Failures are logged at INFO and not
     * rethrown.
     */
    @Override
    public void close() {
        try {
            lastByte = 0;
            if (lookup != null && lookup.getStream() != null) {
                if(lookup.getStream().canWrite()) {
                    lookup.flush();
                    if(isOpen()) {
                        lookup.close();
                    }
                }
            }
        }
        catch (Exception ex) {
            LOG.log(Level.INFO, "Exception occur", ex);
        }
    }

    @Override
    public void dispose() {
        close();
    }

    @Override
    public ContextStack getContext() {
        return context;
    }

    @Override
    public long getPosition() {
        return lookup.getStream().getPosition();
    }

    @Override
    public long getLength() {
        return lookup.getStream().getLength();
    }

    // A writer is at its end when nothing follows the current position.
    @Override
    public boolean isEof() {
        return getPosition() >= getLength();
    }

    @Override
    public void onClose()
    {
        // Bytes written since the last mark, in MiB.
        double  mb = 1024.0 * 1024.0;
        // Counts the bytes between the mark and the highest position. For example, a max position
        // of 3145728 and a mark of 1048576 give 2.0 MiB.
        double value = (double)(counting.getMaxPosition() - counting.getMark()) / mb;
        if (value > 0) {
            DataUsageTracker.getInstance().recordRate(value);
            var bytes = (int) (counting.getMaxPosition() - counting.getMark());
            if (bytes > 0) {
                DataUsageTracker.getInstance().addBytesChecked(bytes, true);
            }
            counting.captureMark();
        }
    }

    @Override
    public void write(byte[] value) {
        // A null or empty array is ignored and lastByte stays as it was.
        if (value != null && value.length > 0) {
            lastByte = value[value.length - 1];
            lookup.write(value);
        }
    }

    @Override
    public void write(byte[] value, int index, int count) {
        // count must be at least 1, because lastByte is read from value[index + count - 1]. For
        // example, index 2 and count 3 read value[4].
        lastByte = value[index + count - 1];
        lookup.write(value, index, count);
    }
}
