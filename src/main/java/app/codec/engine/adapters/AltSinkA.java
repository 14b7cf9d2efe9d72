/*
 * Forwards each onData callback of a SingleBufferListenerB to BlockEngineTwo.access$6100 on the
 * owner engine.
 */
package app.codec.engine.adapters;

final class AltSinkA extends BlockEngineTwo.SingleBufferListenerB {

    private BlockEngineTwo outer;

    AltSinkA(BlockEngineTwo engine, BlockEngineTwo owner) {
        outer = owner;
        super();
    }

    @Override
    public final void onData(byte[] data, int offset, int length) {
        // The owner and the data range are passed unchanged, with no copy and no bounds check.
        BlockEngineTwo.access$6100(outer, data, offset, length);
    }
}
