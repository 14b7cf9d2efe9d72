/*
 * Opcode 31 rectangle record; its 16-byte layout is read and written by RectBase.
 */
package codec.transform;

public final class RectOp extends RectBase {

    @Override
    public final int getType() {
        return 31;
    }
}
