/*
 * Adapts BlockEngineTwo.SingleBufferListenerA to one engine: applyStyleName passes its buffer,
 * offset and length unchanged to static processSingle8700 along with the stored engine.
 */
package app.codec.engine.adapters;

final class SingleBufferForwarderA extends BlockEngineTwo.SingleBufferListenerA {
	private BlockEngineTwo target;
	
	SingleBufferForwarderA(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int offset, int length) {
		BlockEngineTwo.processSingle8700(target, input, offset, length);
	}
}
