/*
 * Reads variable-width codes for a decoder from a stream made of length-prefixed blocks, packing
 * bytes into a bit buffer least significant bit first. readCode draws bytes from the current block
 * and calls readBlock when it runs out. readBlock seeks to this reader's own saved position under
 * a lock on the shared stream container, so several readers can use one stream.
 */
package app.codec.bitio;

import psd.error.ArgumentNullException;
import app.geometry.SettingsState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BitStreamReader extends AbstractLzwDecoder {
    private final int bufferSize;
    private long position;
    private byte[] buffer;
    private int bufferPos;
    private int bufferEnd;
    private int bitBuffer;
    private int bitCount;
    private final SubStream streamContainer;

    protected BitStreamReader(SubStream streamContainer, int maximumBits, int reservedCodes, int bufferSize) {
        super(maximumBits, reservedCodes);
        if (streamContainer == null) throw new ArgumentNullException("streamContainer");
        position = 0;
        synchronized (streamContainer.value()) {
            this.streamContainer = streamContainer;
            position = streamContainer.getPosition();
        }

        this.bufferSize = bufferSize;
        // readBlock stores a block's bytes from index 1, after its count byte, and the array
        // leaves room for a block of up to 255 bytes. Starting bufferPos at bufferEnd forces a
        // block read on the first code.
        buffer = new byte[bufferSize + 0xFF];
        bufferEnd = bufferSize;
        bufferPos = bufferSize;
    }

    public BitStreamReader(SubStream streamContainer, int maximumBits) {
        this(streamContainer, maximumBits, 0, 1);
    }

    // Reads one length-prefixed block from the stream into the buffer.
    protected SettingsState readBlock() {
        SettingsState result = new SettingsState();
        result.enabled = false;
        synchronized (streamContainer.value()) {
            try {
                streamContainer.setPosition(position);
                if (streamContainer.read(buffer, 0, 1) == 1) {
                    int bufSize = buffer[0] & 0xFF;
                    if (streamContainer.read(buffer, 1, bufSize) == bufSize) {
                        result.enabled = true;
                        result.count = bufSize;
                        return result;
                    }
                }
                result.label = "Unexpected end of stream. Cannot decompress data.";
                return result;
            } finally {
                // Saving the position in finally keeps it current even when a read throws or comes
                // up short.
                position = streamContainer.getPosition();
            }
        }
    }

    // Assembles the next code from the bit buffer, refilling it block by block.
    @Override
    protected final SettingsState readCode() {
        SettingsState result = new SettingsState();
        result.enabled = true;
        int code = getEndCode();
        while (bitCount < getBitWidth()) {
            if (bufferPos < bufferEnd) {
                // Each new byte lands above the bits already held; with 9-bit codes, two bytes
                // give 16 bits, the low 9 form the code and 7 stay for the next one.
                bitBuffer |= (buffer[bufferPos++] & 0xFF) << bitCount;
                bitCount += 8;
            } else {
                SettingsState tmp = readBlock();
                if (tmp.enabled) {
                    bufferEnd = tmp.count;
                    if (bufferEnd > 0) {
                        bufferEnd += bufferSize;
                        bufferPos = bufferSize;
                    } else {
                        // A zero-length block ends the data: the loop stops and, because bufferEnd
                        // is 0, the code keeps the value from getEndCode().
                        break;
                    }

                } else return tmp;
            }
        }

        if (bufferEnd > 0) {
            code = bitBuffer & getCodeMask();
            bitBuffer >>= getBitWidth();
            bitCount -= getBitWidth();
        }

        result.count = code;
        return result;
    }
}
