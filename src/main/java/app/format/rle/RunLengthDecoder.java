/*
 * Filter with id 6 that decodes run-length data from the first stream into the second, rewinding
 * both to offset 0 before reading.
 */
package app.format.rle;

import lib.pdf.core.engine.filters.Filter2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public final class RunLengthDecoder implements Filter2 {
    @Override
    public final int getInnerException() {
        return 6;
    }

    // Header 0..127 copies the next n + 1 bytes, 129..255 repeats the next byte 257 - n times, 128 ends.
    @Override
    public final void apply(AsyncStream abstractStream, AsyncStream abstractStream2, int i, Object... objArr) {
        abstractStream.seek(0, 0);
        abstractStream2.seek(0, 0);
        // 128 bytes holds the longest literal run, header 127 plus one.
        byte[] bArr = new byte[128];
        while (true) {
            int readByte = abstractStream.readByte();
            // A -1 from readByte means the input is exhausted and decoding returns without error.
            if (readByte != -1) {
                if (readByte == 128) {
                    break;
                } else if (readByte <= 127) {
                    int i2 = readByte + 1;
                    while (i2 > 0) {
                        readByte = abstractStream.read(bArr, 0, i2);
                        // A read that yields nothing ends decoding quietly, keeping whatever was
                        // already written.
                        if (readByte <= 0) {
                            return;
                        }
                        abstractStream2.write(bArr, 0, readByte);
                        // Literal runs may arrive over several reads, so the count left shrinks by
                        // each read's size until it reaches zero.
                        i2 -= readByte;
                    }
                } else {
                    i = abstractStream.readByte();
                    // Header 255 gives 2 copies of the byte and header 129 gives 128.
                    for (int repeat = 0; repeat < 257 - readByte; repeat++) {
                        abstractStream2.writeByte((byte) i);
                    }
                }
            } else {
                return;
            }
        }
    }
}
