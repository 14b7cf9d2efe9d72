/*
 * Forwards onData callbacks to the static BlockEngineTwo.access$6400 and holds no engine reference
 * or other state.
 */
package app.codec.engine.adapters;

final class StaticSinkA extends BlockEngineTwo.SingleBufferListenerA {

    StaticSinkA(BlockEngineTwo engine) {
    }

    @Override
    public final void onData(byte[] data, int offset, int length) {
        BlockEngineTwo.access$6400(data, offset, length);
    }
}
