/*
 * Adapts the onBlock callback of BlockCore.BlockSink by forwarding all nine arguments, unchanged
 * and in order, to BlockCore.access$7400 on the owner core.
 */
package app.codec.engine.adapters;

final class BlockSinkA extends BlockCore.BlockSink {

    private BlockCore outer;

    BlockSinkA(BlockCore core, BlockCore owner) {
        outer = owner;
        super();
    }

    @Override
    public final void onBlock(byte[] source, int sourceOffset, int sourceLength, byte[] target, int targetOffset, int firstParam, int secondParam, int thirdParam, int fourthParam) {
        // The four int parameters are passed through by position, and access$7400 gives them their
        // meaning.
        BlockCore.access$7400(outer, source, sourceOffset, sourceLength, target, targetOffset, firstParam, secondParam, thirdParam, fourthParam);
    }
}
