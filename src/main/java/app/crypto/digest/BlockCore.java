/*
 * Holds the byte arrays and buffer offset that make up one block digest's working data, with copy,
 * equality and hashing over every field. A copy shares the source's arrays rather than duplicating
 * them, so the two stay linked until one is given a new array.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;
import app.collect.Ref;

import java.util.Arrays;

public class BlockCore extends Ref<BlockCore> {

    public byte[] block;
    public byte[] key;
    public byte[] salt;
    public byte[] outputBuffer;
    public byte[] counter;
    public byte[] state;
    public byte[] workBuffer;
    public int bufferOffset;

    private static boolean LOCK = true;

    @Override
    public BlockCore copy() {
        var core = new BlockCore();
        copyInto(core);
        return core;
    }

    /**
     * Copies references only, so the target ends up holding the same arrays, and writing into
     * core.state afterwards also changes this.state.
     */
    public void copyInto(BlockCore core) {
        core.bufferOffset = this.bufferOffset;
        core.state = this.state;
        core.workBuffer = this.workBuffer;
        core.block = this.block;
        core.key = this.key;
        core.salt = this.salt;
        core.outputBuffer = this.outputBuffer;
        core.counter = this.counter;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object src) {
        if (!LOCK && src == null)
            throw new AssertionError();

        // A null argument gives false before any field is read, and the same instance gives true
        // without comparing fields.
        if (ObjectHelper.referenceEquals(null, src)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, src)) {
            return true;
        }
        if (!(src instanceof BlockCore outer))
            return false;

        // The offsets must match, and each pair of arrays is compared with
        // ObjectHelper.objectEquals, stopping at the first mismatch.
        return outer.bufferOffset == this.bufferOffset &&
                ObjectHelper.objectEquals(outer.state, this.state) &&
                ObjectHelper.objectEquals(outer.workBuffer, this.workBuffer) &&
                ObjectHelper.objectEquals(outer.block, this.block) &&
                ObjectHelper.objectEquals(outer.key, this.key) &&
                ObjectHelper.objectEquals(outer.salt, this.salt) &&
                ObjectHelper.objectEquals(outer.outputBuffer, this.outputBuffer) &&
                ObjectHelper.objectEquals(outer.counter, this.counter);
    }

    @Override
    public int hashCode() {
        // Folds the offset and each array's content hash together with multiplier 31, using 0 for
        // a null array. For example, offset 1 with every array null gives 31^7 = 27512614111,
        // which wraps to 1742810335 as an int.
        int hash = this.bufferOffset;
        hash *= 31;
        hash += this.state != null ? Arrays.hashCode(this.state) : 0;
        hash *= 31;
        hash += this.workBuffer != null ? Arrays.hashCode(this.workBuffer) : 0;
        hash *= 31;
        hash += this.block != null ? Arrays.hashCode(this.block) : 0;
        hash *= 31;
        hash += this.key != null ? Arrays.hashCode(this.key) : 0;
        hash *= 31;
        hash += this.salt != null ? Arrays.hashCode(this.salt) : 0;
        hash *= 31;
        hash += this.outputBuffer != null ? Arrays.hashCode(this.outputBuffer) : 0;
        hash *= 31;
        hash += this.counter != null ? Arrays.hashCode(this.counter) : 0;
        return hash;
    }
}
