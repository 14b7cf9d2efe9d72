/*
 * Decodes Base64 bytes as a stream. transformBlock collects input bytes into a four-byte buffer
 * that persists across calls, and each full group becomes up to three output bytes. When
 * keepWhitespace is zero, bytes for which CharCaseTables.applyStyleName is true are consumed but
 * never buffered. transformFinalBlock works out the exact output size from the buffered count, the
 * input length, the whitespace count and the '=' padding, and then runs transformBlock into an
 * array of that size. dispose zeroes and drops the buffer, and every later transform throws
 * ObjectDisposedException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.FormatException;
import psd.error.InsufficientMemoryException;
import psd.error.ObjectDisposedException;
import psd.error.OverflowException;
import app.crypto.rsa.Messages;
import app.array2.ArrayUtils;
import app.array2.CharCaseTables;
import app.array2.ObjectSink;

public class Base64Decoder implements BlockCore {

    /**
     * Number of bytes currently held in buffer. It stays between 0 and 3 between calls and is
     * reset to 0 after each group is decoded.
     */
    private int bufferCount;
    private byte[] buffer;
    private byte[] symbolTable;
    // zero: whitespace in the input is skipped
    private int keepWhitespace;
    private boolean disposed;

    public Base64Decoder() {
        this(0);
    }

    public Base64Decoder(int lineLength) {
        this.keepWhitespace = lineLength;
        this.buffer = new byte[4];
        this.bufferCount = 0;
        this.disposed = false;
    }

    /**
     * The byte is indexed as unsigned (0–255). An index beyond the table, or a table entry of -1,
     * rejects the input with FormatException. symbolTable is only assigned inside transformBlock,
     * just before its first use.
     */
    private byte decodeSymbol(byte symbol) {
        if ((symbol & 255) >= this.symbolTable.length) {
            throw new FormatException(Messages.translate("Invalid character in a Base-64 string."));
        } else {
            byte r = this.symbolTable[symbol & 255];
            if (r == -1) {
                throw new FormatException(Messages.translate("Invalid character in a Base-64 string."));
            } else {
                return r;
            }
        }
    }

    /**
     * The checks run in a fixed order. A negative inputCount gets past the two length checks and
     * is only reported last, as an OverflowException.
     */
    private static void checkInput(byte[] inputBuffer, int inputOffset, int inputCount) {
        if (inputBuffer == null) {
            throw new ArgumentNullException("inputBuffer");
        } else if (inputOffset < 0) {
            throw new ArgumentOutOfRangeException("inputOffset", "< 0");
        } else if (inputCount > inputBuffer.length) {
            throw new InsufficientMemoryException("inputCount " + Messages.translate("Overflow"));
        } else if (inputOffset > inputBuffer.length - inputCount) {
            throw new ArgumentException("inputOffset\r\nParameter name: " + Messages.translate("Overflow"));
        } else if (inputCount < 0) {
            throw new OverflowException("inputCount < 0");
        }
    }

    /**
     * The disposed flag makes a second call a no-op. The buffer is zeroed before it is released.
     */
    private void releaseBuffer(boolean explicitRelease) {
        if (!this.disposed) {
            if (buffer != null) {
                ArrayUtils.clear(buffer, 0, buffer.length );
            }

            this.buffer = null;
            this.disposed = true;
        }

    }

    @Override
    public void dispose() {
        releaseBuffer(true);
        ObjectSink.discard(this );
    }

    @Override
    public boolean canReuse() {
        return true;
    }

    @Override
    public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
        if (this.disposed) {
            throw new ObjectDisposedException("FromBase64Transform");
        } else {
            checkInput(inputBuffer, inputOffset, inputCount);
            if (outputBuffer != null && outputOffset >= 0) {
                int totalBytes = 0;
                int inputCountLeft;
                // Each pass consumes exactly one input byte. The bufferCount < 4 test always holds
                // here, because a full buffer is decoded and reset within the same pass.
                for (inputCountLeft = inputCount; inputCountLeft > 0; --inputCountLeft) {
                    if (this.bufferCount < 4) {
                        byte output = inputBuffer[inputOffset++];
                        // Skipped whitespace still uses up a loop pass, so input bytes and
                        // buffered bytes can differ in count. A partial group is left in buffer
                        // for the next call.
                        if (this.keepWhitespace != 0 || !CharCaseTables.applyStyleName((char) (output & 255))) {
                            this.buffer[this.bufferCount++] = output;
                        }
                    }

                    if (this.bufferCount == 4) {
                        byte[] t1 = this.buffer;
                        // b counts '=' (61) in positions 3 and 2 of the group and selects how many
                        // bytes are written: 0 gives three, 1 gives two, 2 gives one.
                        int b = t1[3] == 61 ? 1 : 0;
                        if (t1[2] == 61) {
                            ++b;
                        }

                        this.symbolTable = Base64Tables.bitPos;
                        switch (b) {
                            case 0: {
                                int s0 = decodeSymbol(t1[0]) & 255;
                                int s1 = decodeSymbol(this.buffer[1]) & 255;
                                int s2 = decodeSymbol(this.buffer[2]) & 255;
                                int s3 = decodeSymbol(this.buffer[3]) & 255;
                                // The four 6-bit symbols are packed into 24 bits. For example,
                                // symbols 19, 22, 5 and 46 give (19<<2|22>>4)=77,
                                // (22<<4|5>>2)&255=97 and (5<<6|46)&255=110.
                                outputBuffer[outputOffset] = (byte) (s0 << 2 | s1 >> 4);
                                outputBuffer[outputOffset + 1] = (byte) (s1 << 4 | s2 >> 2);
                                outputBuffer[outputOffset + 2] = (byte) (s2 << 6 | s3);
                                break;
                            }
                            case 1: {
                                int s0 = decodeSymbol(t1[0]) & 255;
                                int s1 = decodeSymbol(this.buffer[1]) & 255;
                                int s2 = decodeSymbol(this.buffer[2]) & 255;
                                outputBuffer[outputOffset] = (byte) (s0 << 2 | s1 >> 4);
                                outputBuffer[outputOffset + 1] = (byte) (s1 << 4 | s2 >> 2);
                                break;
                            }
                            default:
                                outputBuffer[outputOffset] = (byte) ((decodeSymbol(t1[0]) & 255) << 2
                                        | (decodeSymbol(this.buffer[1]) & 255) >> 4);
                                break;
                        }

                        // totalBytes counts only the bytes actually written, and it is the
                        // method's return value.
                        totalBytes += 3 - b;
                        // the output position always advances by a full group
                        outputOffset += 3;
                        this.bufferCount = 0;
                    }
                }

                return totalBytes;
            } else {
                throw new FormatException("outputBuffer");
            }
        }
    }

    @Override
    public byte[] transformFinalBlock(byte[] inputBuffer, int inputOffset, int inputCount) {
        if (this.disposed) {
            throw new ObjectDisposedException("FromBase64Transform");
        } else {
            checkInput(inputBuffer, inputOffset, inputCount);
            int ptOffset;
            int whitespaceCount;
            // With whitespace skipping on, whitespace must be counted so that outputLength
            // reflects only the bytes that will be buffered.
            if (this.keepWhitespace == 0) {
                whitespaceCount = 0;
                for (int b = 0; b < inputCount; ++b) {
                    char s2 = (char) (inputBuffer[inputOffset + b] & 255);
                    if (CharCaseTables.applyStyleName(s2)) {
                        ++whitespaceCount;
                    }
                }

                // Input made only of whitespace returns an empty array without touching any bytes
                // already buffered.
                if (whitespaceCount == inputCount) {
                    return new byte[0];
                } else {
                    // count trailing '=' padding, skipping whitespace
                    int inputCountLeft = inputOffset + inputCount - 1;
                    // The scan walks backwards over at most two '=' characters and skips
                    // whitespace in between. It stops at the first other byte. For example, input
                    // ending "Q==\n" skips the newline and counts two pads. The earlier
                    // all-whitespace check guarantees a stopping byte exists before the scan
                    // leaves the input.
                    int remaining = Math.min(2, inputCount);
                    ptOffset = 0;
                    while (remaining > 0) {
                        char s1 = (char) (inputBuffer[inputCountLeft--] & 255);
                        if (s1 == 61) {
                            ++ptOffset;
                            --remaining;
                        } else if (!CharCaseTables.applyStyleName(s1)) {
                            break;
                        }
                    }

                }
            }   else {
                    int offset = inputOffset + inputCount;
                if ( inputCount > 0 && inputBuffer[offset-1] == 61) {
                    ptOffset = 1;
            }   else {
                        ptOffset = 0;
                    }

                if (inputCount > 1 && inputBuffer[offset - 2] == 61) {
                        ++ptOffset;
                    }

                whitespaceCount = 0;
            }

            // When the final input is short, '=' bytes that arrived in an earlier call and are
            // still in the buffer also count toward the padding.
            if ( inputCount < 4 && ptOffset < 2) {
                if ( this.bufferCount > 2 && this.buffer[ 3]  == 61) {
                        ++ptOffset;
                    }

                if ( this.bufferCount > 1 && this.buffer[ 2] == 61) {
                        ++ptOffset;
                    }
            }


                // Full groups times three, minus the padding. For example, with nothing buffered,
                // the 9-byte input "QUJD\nQQ==" has one whitespace byte: (8>>2)*3-2 = 4, which is
                // exactly the three bytes from the first group plus the one byte from the padded
                // group.
                int outputLength = ((bufferCount + inputCount - whitespaceCount) >> 2) * 3 - ptOffset;
                // When the count is zero or negative, transformBlock is not called, so the bytes
                // are neither consumed nor buffered.
                if (outputLength <= 0) {
                    return new byte[0];
                } else {
                    byte[] ptOutput = new byte[outputLength];
                    this.transformBlock(inputBuffer, inputOffset, inputCount, ptOutput, 0);
                    return ptOutput;
                }

        }
    }

}
