/*
 * Adapts BlockEngineTwo.SingleBufferListenerB to one engine: applyStyleName passes its buffer,
 * offset and length unchanged to static processSingle5900 with the stored engine.
 */
package app.codec.engine.adapters;

final class SingleBufferForwarderE extends BlockEngineTwo.SingleBufferListenerB {
	private BlockEngineTwo target;
	
	SingleBufferForwarderE(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int offset, int length) {
		BlockEngineTwo.processSingle5900(target, input, offset, length);
	}
}
