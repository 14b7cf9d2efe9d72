/*
 * Reads bytes compressed with byte-oriented run-length coding (PackBits) from a limited range of a
 * stream. A header byte 0..127 is followed by that many plus one literal bytes, a header -1..-127
 * by one byte repeated one minus the header times, and -128 is skipped. Like BitStreamReader, each
 * reader keeps its own stream position and seeks to it under a lock on the shared stream
 * container, so several readers can take turns on one stream. At most the given number of
 * compressed bytes is consumed.
 */
package app.codec.bitio;

import app.arrays.Disposable;
import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BitReader implements Disposable {
    private final SubStream streamContainer;
    private long position;
    /**
     * Compressed bytes not yet taken from the stream.
     */
    private int remaining;
    /**
     * Bytes still to come from the current run; literal tells whether they are read from the
     * stream or repeat runValue.
     */
    private int runLength;
    private boolean literal;
    private byte runValue;

    public BitReader(SubStream streamContainer, int length) {
        if (streamContainer == null) throw new ArgumentNullException("streamContainer");
        synchronized (streamContainer.value()) {
            this.streamContainer = streamContainer;
            this.position = streamContainer.getPosition();
        }
        this.remaining = length;
    }

    /**
     * Decodes up to count bytes into buffer and returns how many were written; fewer than count
     * only when the compressed data ends.
     */
    public int readBytes(byte[] buffer, int offset, int count) {
        int written = 0;
        synchronized (streamContainer.value()) {
            try {
                streamContainer.setPosition(position);
                while (written < count) {
                    if (runLength == 0 && !startRun()) {
                        break;
                    }
                    int n = Math.min(runLength, count - written);
                    if (literal) {
                        n = Math.min(n, remaining);
                        int read = n > 0 ? streamContainer.read(buffer, offset + written, n) : 0;
                        if (read <= 0) {
                            runLength = 0;
                            remaining = 0;
                            break;
                        }
                        n = read;
                        remaining -= read;
                    } else {
                        java.util.Arrays.fill(buffer, offset + written, offset + written + n, runValue);
                    }
                    runLength -= n;
                    written += n;
                }
            } finally {
                position = streamContainer.getPosition();
            }
        }
        return written;
    }

    // Reads the next header, and the repeated byte of a repeat run; false at the end of the data.
    private boolean startRun() {
        while (remaining > 0) {
            int header = streamContainer.readByte();
            if (header < 0) {
                break;
            }
            remaining--;
            byte code = (byte) header;
            if (code >= 0) {
                literal = true;
                runLength = code + 1;
                return true;
            }
            if (code != -128) {
                if (remaining == 0) {
                    break;
                }
                int value = streamContainer.readByte();
                if (value < 0) {
                    break;
                }
                remaining--;
                literal = false;
                runValue = (byte) value;
                runLength = 1 - code;
                return true;
            }
        }
        remaining = 0;
        return false;
    }

    /**
     * The compressed bytes still available to this reader.
     */
    public int getValue() {
        return remaining;
    }

    public void setTableLength(int value) {
        remaining = value;
    }

    public SubStream getStream() {
        return streamContainer;
    }

    @Override
    public void dispose() {
        streamContainer.dispose();
    }
}
