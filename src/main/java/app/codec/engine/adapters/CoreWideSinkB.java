/*
 * Forwards each split callback, which carries a source offset and a target offset that share one
 * length, to BlockEngineTwo.access$7500 on the owner engine.
 */
package app.codec.engine.adapters;

final class CoreWideSinkB extends BlockEngineTwo.SplitBufferListener {

    private BlockEngineTwo outer;

    CoreWideSinkB(BlockEngineTwo engine, BlockEngineTwo owner) {
        outer = owner;
        super();
    }

    @Override
    public final void onSplit(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
        // All five arguments keep their order, so source and target must not be swapped here.
        BlockEngineTwo.access$7500(outer, source, sourceOffset, target, targetOffset, length);
    }
}
