/*
 * Packs bit fields most-significant-first into a 32-bit buffer and hands finished bytes to a
 * ByteSink. writeBits and writeOnes append bits, emitBytes flushes them, and reset pads the last
 * partial byte with zeros and flushes so the buffer ends empty. The shared flag lastWasFF makes
 * any byte that follows 0xFF carry only 7 data bits. encodeLine and decodeLine forward to the
 * array given to setContexts, so that array must be set first.
 */
package app.jpeg.segment;

import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.file.ByteSink;

/**
 * Packs bits into bytes; after a 0xFF byte only 7 bits go into the next byte.
 */
public class BitWriter2 implements LineCodec {

    public BitWriter2(ByteSink output) {
        this.output = output;

        freeBits = 32;
        buffer = 0;

        lastWasFF = false;

        byteCount = 0;
    }

    @Override
    public void encodeLine(int bufferOffset, byte[] component, int componentOffset, int length, int componentScale) {
        blocks[bufferOffset].encode(component, componentOffset, length, componentScale);
    }

    @Override
    public void decodeLine(int bufferOffset, byte[] component, int componentOffset, int length, int componentScale) {
        blocks[bufferOffset].encode(component, componentOffset, length, componentScale);
    }

    @Override
    public void reset() {
        emitBytes();

        // pad the last byte with zero bits
        int bitCount = freeBits % 8;

        // Example: three pending bits leave 29 free, so 29 % 8 pads 5 zeros; after 0xFF the next
        // byte holds only 7 bits, so 28 % 8 pads 4.
        if (lastWasFF) {
            bitCount = (freeBits - 1) % 8;
        }

        writeBits(0, bitCount);

        emitBytes();

        Logger2.check(this.freeBits == 32, "The number of free bits must be equal to 32 after all bits in the scan has been encoded.");
    }

    @Override
    public void setContexts(CodeBlock[] codeBlocks) {
        this.blocks = codeBlocks;
    }

    /**
     * count must be below 32 and every bit above it must be zero; e.g. from 32 free bits,
     * writeBits(5, 3) leaves 29 free with 101 in the top three bits.
     */
    public void writeBits(int bits, int count) {
        Logger2.check(count < 32 && count >= 0, "The number of bits must be in range [0, 32).");

        int notUsedBitsMask = (1 << count) - 1;

        Logger2.check((bits | notUsedBitsMask) == notUsedBitsMask, "Not used bits must be set to zero.");

        freeBits -= count;

        if (freeBits >= 0) {
            buffer = (int) (buffer & 0xffffffffL | (bits & 0xffffffffL) << (freeBits & 0x1f) & 0xffffffffL);
        } else {
            // Overflow: the high part of bits fills the remaining room, then flushed bytes make
            // space.
            buffer = (int) (buffer & 0xffffffffL | (bits & 0xffffffffL) >> -freeBits & 0xffffffffL);
            emitBytes();

            // Bytes after 0xFF free only 7 bits each, so one flush may not be enough.
            if (freeBits < 0) {
                buffer = (int) (buffer & 0xffffffffL | (bits & 0xffffffffL) >> -freeBits & 0xffffffffL);
                emitBytes();
            }

            Logger2.check(freeBits >= 0, "The number of free bits must be equal to or greater than zero.");

            // The left shift drops the part already stored and places the remaining low bits at
            // the top.
            buffer = (int) (buffer & 0xffffffffL | (bits & 0xffffffffL) << (freeBits & 0x1f) & 0xffffffffL);
        }
    }

    public void writeOnes(int count) {
        writeBits((1 << count) - 1, count);
    }

    public void emitBytes() {
        int used = 0;

        while (used < 4 && freeBits < 32) {
            byte currentByte;
            int bitsUsed;

            if (lastWasFF) {
                // Taking only 7 bits leaves the written byte's top bit zero.
                currentByte = (byte) ((buffer & 0xffffffffL) >> 25 & 0xff);
                output.writeByte(currentByte);
                bitsUsed = 7;
            } else {
                currentByte = (byte) ((buffer & 0xffffffffL) >> 24 & 0xff);
                output.writeByte(currentByte);
                bitsUsed = 8;
            }

            buffer = (int) ((buffer & 0xffffffffL) << bitsUsed & 0xffffffffL);
            freeBits += bitsUsed;

            lastWasFF = (currentByte & 0xff) == 0xff;

            ++used;
            ++byteCount;
        }
    }

    private int buffer;
    private int freeBits;

    private boolean lastWasFF;

    private ByteSink output;

    private CodeBlock[] blocks;

    private int byteCount;
}
