/*
 * Pulls bytes from a ByteStream through a RawFilter and feeds them to a StreamCipher, which builds
 * the output. decryptUpdate is called once per chunk. Its first call may jump to a start row.
 * Later calls put any bytes the StreamCipher kept in its buffer, after a leading -1 marker, in
 * front of the new input. decryptFinal does the same for the last chunk. A StreamCipher must exist
 * before either method runs, made either by init or by the constructor when the header is
 * non-null.
 */
package crypto.mode;

import java.util.Arrays;

import app.array2.Disposable;
import app.codec.header.StreamHeader;
import app.file.ByteStream;
import app.stream.RawFilter;
import app.cipher.StreamCipher;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class CipherStream implements Disposable {

    private final ByteStream source;
    private final RawFilter keystream;
    private StreamCipher delegate;
    /**
     * Set only when the first call does not return through the start-row skip; a call that does
     * return there leaves it false, so the next call tries the skip again.
     */
    private boolean started;

    public CipherStream(ByteStream source, StreamHeader header) {
        this.source = source;
        keystream = new RawFilter(source, 1, true);
        // With a null header no StreamCipher is made, so init must be called before any decrypt
        // method.
        if (header != null) {
            int cs = (int) header.getOffset();
            int magic = header.frameBytes(cs);
            int k = header.getDepth() & 0xff;
            int ks = header.getChannelFactor();
            init(magic, k, ks);
        }
    }

    public void init(int magic, int k, int ks) {
        delegate = new StreamCipher(magic, k, ks);
    }

    /**
     * Without a kept buffer, length fresh bytes are processed from position 0. With one, the input
     * is a -1 marker, then the buffer, then length fresh bytes, processed from position 1.
     */
    public byte[] decryptFinal(int length) {
        byte[] buffer = delegate.getBuffer();
        byte[] extended;

        if (buffer == null) {
            extended = keystreamBytes(length);
        } else {
            // The extra 1 is the marker slot. For example, a 3-byte buffer and length 5 give 9
            // bytes: the marker at 0, the buffer at 1..3 and the new bytes at 4..8.
            extended = new byte[buffer.length + length + 1];
            extended[0] = (byte) -1;

            System.arraycopy(buffer, 0, extended, 1, buffer.length);
            applyKeystream(extended, buffer.length + 1, length);
        }

        return delegate.process(extended, buffer == null ? 0 : 1, 0);
    }

    public void applyKeystream(byte[] dest, int offset, int length) {
        keystream.readBytes(dest, offset, length);
    }

    @Override
    public void dispose() {
        source.dispose();
        keystream.dispose();
    }

    public byte[] keystreamBytes(int length) {
        byte[] buffer = new byte[length];
        keystream.readBytes(buffer, 0, length);
        return buffer;
    }

    /**
     * preSeq is the stride that turns startFrame row numbers into byte positions, so it must be
     * positive.
     */
    public byte[] decryptUpdate(int preSeq, Rect2 startFrame, int nbEncrypted, int nbInput) {
        if (!started) {
            if (startFrame.getTop() != 0) {

                // Reads every row up to the frame bottom in one go; for example, bottom 10 and
                // preSeq 4 read 40 bytes.
                final int total = startFrame.getBottom() * preSeq;
                if (total > 0) {
                    byte[] second = keystreamBytes(total);
                    int fromIndex = startFrame.getTop() * preSeq;
                    int previous = 0;
                    // step back one sequence at a time until a leading byte below 2 is found
                    for (; fromIndex >= 0; fromIndex -= preSeq) {
                        if ((second[fromIndex] & 0xff) < 2) {
                            break;
                        }
                        previous = fromIndex;
                    }
                    // If no row at or before the top starts below 2, the loop ends below 0 and the
                    // copy starts at byte 0.
                    if (fromIndex < 0) {
                        fromIndex = previous;
                    }
                    second = Arrays.copyOfRange(second, fromIndex, second.length);
                    // The offset is the number of kept rows minus the frame height. For example,
                    // 40 bytes cut from index 16 with preSeq 4 leave 6 rows, and height 4 gives
                    // offset 2.
                    int offset = second.length / preSeq - startFrame.getHeight();
                    return delegate.process(second, offset, 0);
                }
            }
            started = true;
        }
        byte[] extended;
        // A fully encrypted chunk starting at row 0 ignores any kept buffer and reads exactly
        // nbEncrypted fresh bytes.
        if (nbEncrypted == nbInput && startFrame.getTop() == 0) {
            extended = keystreamBytes(nbEncrypted);
        } else {
            byte[] buffer = delegate.getBuffer();
            if (buffer == null) {
                extended = keystreamBytes(nbInput);
            } else {
                extended = new byte[buffer.length + nbInput + 1];
                extended[0] = (byte) -1;

                System.arraycopy(buffer, 0, extended, 1, buffer.length);
                keystream.readBytes(extended, buffer.length + 1, nbInput);
            }
        }
        if (extended == null) {
            return null;
        }
        // Same row arithmetic: for example, 20 bytes with preSeq 4 and height 3 give 5 - 3 = 2.
        int offset = extended.length / preSeq - startFrame.getHeight();
        return delegate.process(extended, offset, 0);
    }
}
