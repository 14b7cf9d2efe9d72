/*
 * Opcode 32 rectangle record; its 16-byte payload handling comes from RectBase.
 */
package codec.transform;

public final class FillRectOp extends RectBase {

    @Override
    public final int getType() {
        return 32;
    }
}
