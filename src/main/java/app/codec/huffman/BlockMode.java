/*
 * Holds one tile's colour-transform mode as three signed bytes, red, green and blue, which
 * ImageEncoder compares as unsigned values.
 */
package app.codec.huffman;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class BlockMode extends Copyable<BlockMode> {

    byte red;
    byte green;
    byte blue;

    /**
     * copyTo, copyInto and copy move exactly these three bytes; copyInto needs a BlockMode
     * argument, or the cast fails.
     */
    public void copyTo(final BlockMode target) {
        target.green = this.green;
        target.blue = this.blue;
        target.red = this.red;
    }

    @Override
    public Object duplicate() {
        return copy();
    }

    @Override
    public boolean equals(final Object obj) {
        if (ObjectUtil.isSame((Object) null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame((Object) this, obj)) {
            return true;
        }
        if (!(obj instanceof BlockMode)) {
            return false;
        }
        final BlockMode other = (BlockMode) obj;
        if (other.green == this.green && other.blue == this.blue && other.red == this.red) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((this.red & 0xFF) << 16) | ((this.green & 0xFF) << 8) | (this.blue & 0xFF);
    }

    final void reset() {
        this.blue = 0;
        this.green = 0;
        this.red = 0;
    }

    @Override
    public void copyInto(final Object obj) {
        copyTo((BlockMode) obj);
    }

    public BlockMode copy() {
        final BlockMode result = new BlockMode();
        copyTo(result);
        return result;
    }
}
