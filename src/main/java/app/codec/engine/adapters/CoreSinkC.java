/*
 * Forwards each onData callback of a BlockEngineTwo single-buffer listener to
 * BlockEngineTwo.access$6000 on the owner engine.
 */
package app.codec.engine.adapters;

final class CoreSinkC extends BlockEngineTwo.SingleBufferListenerA {
    private BlockEngineTwo outer;

    CoreSinkC(BlockEngineTwo engine, BlockEngineTwo owner) {
        outer = owner;
        super();
    }

    @Override
    public final void onData(byte[] data, int offset, int length) {
        // The owner and the data range are passed unchanged, with no copy and no bounds check.
        BlockEngineTwo.access$6000(outer, data, offset, length);
    }
}
