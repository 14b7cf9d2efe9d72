/*
 * Decodes a table block whose first byte says whether the rest is packed. The rest goes to one of
 * two codecs, both built for four records, and the same codec re-encodes the block on write. The
 * packed field alone picks the codec in getFactory and getCurveFactory. writeBody emits the flag
 * byte, then the codec's serialized bytes, then alignment padding, and getLength computes that
 * size by serializing again.
 */
package psd.layer.effects;

import app.array2.Convert;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import math.spline.AlignUtil;

public class AdaptiveTable extends RawBytesBlock {
    private byte[][] data;
    private MultiCurveTag unpackedFactory;
    private LutCurveTag packedFactory;
    private boolean packed;
    private int record = 4;

    public AdaptiveTable(byte[] raw) {
        this.setData(raw);
        // setPacked only allocates data when the flag differs from the default false, so data
        // stays null for unpacked blocks.
        this.setPacked(Convert.toBooleanFromByte(raw[0]));
        // Both factories must exist before getFactory is called on the next lines.
        this.initFactories();
        // The copy starts at index 1 and takes raw.length minus 1 bytes, so every byte after the
        // flag is passed on; a 10-byte raw gives 9 bytes, taken from indices 1 to 9.
        byte[] _raw = new byte[raw.length - 1];
        System.arraycopy(raw, 1, _raw, 0, _raw.length);
        this.getFactory().decodeBody(_raw);
    }

    private void initFactories() {
        this.unpackedFactory = new MultiCurveTag(this.record);
        this.packedFactory = new LutCurveTag(this.record);
    }

    private void setPacked(boolean flag) {
        if (flag != this.packed) {
            this.packed = flag;
            if (this.data == null) {
                this.data = new byte[this.record][];
            }
        }
    }

    private MaskedCodec getFactory() {
        return this.packed ? this.packedFactory : this.unpackedFactory;
    }

    @Override
    public final void writeBody(SubStream stream, int index) {
        writeHeader(stream);
        long headerPosition = stream.getPosition();
        byte[] bytesFlag = new byte[1];
        bytesFlag[0] = Convert.toByteFromBoolean(this.packed);
        stream.writeAll(bytesFlag);
        stream.writeAll(this.getFactory().serialize());
        AlignUtil.padToAlign(stream, headerPosition);
    }

    @Override
    public final int getLength() {
        // Each call rebuilds the header and body through serialize; the 1 counts the flag byte
        // written ahead of them.
        return AlignUtil.alignTo4(this.getFactory().serialize().length + 1);
    }

    public final MaskedCodec getCurveFactory() {
        return this.packed ? this.packedFactory : this.unpackedFactory;
    }

    // "curv"
    @Override
    public final int getId() {
        return 1668641398;
    }
}
