/*
 * Lut8Tag variant whose entry counts come from the stream, whose tables hold 16-bit normalized
 * samples, and whose table precision is 2.
 */
package color.icc;

import app.arrays.TypeUtil;

final class Lut16Tag extends Lut8Tag {

    @Override
    protected final int getMaxEntries(BinaryReader w) {
        // Lut8Tag.read calls this twice in a row, giving the input count and then the output
        // count.
        return w.readUint16();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    protected final float[] readTable(BinaryReader w, int w2) {
        return w.readUint16NormalizedArray(TypeUtil.readBits(w2,8));
    }

    @Override
    protected final byte getPrecision() {
        return 2;
    }

    // 1835430962 = 'mft2'
    @Override
    protected final void checkHeader() {
        if(signature!=1835430962){
            throw new InvalidTagException();
        }
    }
}
