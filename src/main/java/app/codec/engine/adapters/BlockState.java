/*
 * Holds per-block scratch state: a boolean flag, an 8-byte wide buffer and a 4-byte narrow buffer.
 */
package app.codec.engine.adapters;

public class BlockState {

    private boolean flag;
    private byte[] wideBuffer = new byte[8];
    private byte[] narrowBuffer = new byte[4];

    BlockState() {
    }

    /**
     * Returns the same array on every call, so callers share it and see each other's writes.
     */
    final byte[] getWideBuffer() {
        return wideBuffer;
    }

    final void setFlag(boolean value) {
        flag = value;
    }

    final boolean getFlag() {
        return flag;
    }

    final byte[] getNarrowBuffer() {
        return narrowBuffer;
    }
}
