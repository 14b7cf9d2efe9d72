/*
 * Adapts BlockEngineTwo.SingleBufferListenerB to one engine: applyStyleName passes its buffer,
 * offset and length unchanged to static processSingle7400 with the stored engine.
 */
package app.codec.engine.adapters;

final class SingleBufferForwarderD extends BlockEngineTwo.SingleBufferListenerB {
	private BlockEngineTwo target;
	
	SingleBufferForwarderD(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int offset, int length) {
		BlockEngineTwo.processSingle7400(target, input, offset, length);
	}
}
