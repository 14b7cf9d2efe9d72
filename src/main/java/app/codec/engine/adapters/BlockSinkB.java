/*
 * Adapts the onBlock callback of BlockCore.BlockSink by forwarding all nine arguments, unchanged
 * and in order, to BlockCore.access$9200 on the owner core.
 */
package app.codec.engine.adapters;

final class BlockSinkB extends BlockCore.BlockSink {

    private BlockCore outer;

    BlockSinkB(BlockCore core, BlockCore owner) {
        outer = owner;
        super();
    }

    @Override
    public final void onBlock(byte[] source, int sourceOffset, int sourceLength, byte[] target, int targetOffset, int firstParam, int secondParam, int thirdParam, int fourthParam) {
        // The four int parameters are passed through by position, and access$9200 gives them their
        // meaning.
        BlockCore.access$9200(outer, source, sourceOffset, sourceLength, target, targetOffset, firstParam, secondParam, thirdParam, fourthParam);
    }
}
