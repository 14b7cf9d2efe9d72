/*
 * Adapts BlockEngineTwo.SingleBufferListenerB to one engine: applyStyleName passes its buffer,
 * offset and length unchanged to static processSingle6500 with the stored engine.
 */
package app.codec.engine.adapters;

final class SingleBufferForwarderC extends BlockEngineTwo.SingleBufferListenerB {
	private BlockEngineTwo target;
	
	SingleBufferForwarderC(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int offset, int length) {
		BlockEngineTwo.processSingle6500(target, input, offset, length);
	}
}
