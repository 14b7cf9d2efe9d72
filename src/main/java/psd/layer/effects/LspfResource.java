/*
 * Stores three flags as bits 1, 2 and 4 of one int and reads or writes them as a 4-byte body. The
 * reader accepts either one byte per flag or a packed byte, and the writer emits both forms.
 */
package psd.layer.effects;

import app.array2.Convert;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

public final class LspfResource extends ResourceBlock {
   

    public LspfResource(byte[] bytes) {
        

        // Only exactly 4 bytes are accepted. A zero in byte 3 selects bytes 0–2 as separate flags;
        // otherwise byte 3 is a mask, so 0x05 sets A and C, clears B and leaves bits at 5.
        if (bytes.length != 4) {
            throw new CacheStateException("Invalid lspf Resource data length");
        }

        if ((bytes[3] & 0xff) == 0) {
            setFlagA(Convert.toBooleanFromByte(bytes[0]));
            setFlagB(Convert.toBooleanFromByte(bytes[1]));
            setFlagC(Convert.toBooleanFromByte(bytes[2]));
        } else {
            int data = (bytes[3] & 0xff);
            setFlagA(Convert.toBooleanValue((data & 0x1) != 0));
            setFlagB(Convert.toBooleanValue((data & 0x2) != 0));
            setFlagC(Convert.toBooleanValue((data & 0x4) != 0));
        }

    }

    /**
     * Starts at 0, and each setter changes only its own bit.
     */
    private int bits;


    private void setFlagC(boolean value) {
        if (value == true) {
            bits |= 4;
        } else {
            bits &= ~4;
        }
    }

    private void setFlagA(boolean value) {
        if (value == true) {
            bits |= 1;
        } else {
            bits &= ~1;
        }
    }

    private void setFlagB(boolean value) {
        if (value == true) {
            bits |= 2;
        } else {
            bits &= ~2;
        }

    }

    @Override
    public final void writeBody(SubStream stream, int idx) {
        writeHeader(stream);

        // Bytes 0–2 repeat each flag and byte 3 holds the packed mask, so a body with no flag set
        // is all zero and reads back through the per-byte path.
        stream.writeAll(new byte[]{

                        Convert.toByteFromBoolean((bits & 0x1) != 0),
                        Convert.toByteFromBoolean((bits & 0x2) != 0),
                        Convert.toByteFromBoolean((bits & 0x4) != 0),

                        Convert.toByteUnsigned(bits)
                });
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        return 4;
    }

    @Override
    public final int getId() {
        return 0x6C737066;
    }
}
