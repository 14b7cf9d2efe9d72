/*
 * Adapts BlockEngineTwo.SingleBufferListenerB to one engine: applyStyleName passes its buffer,
 * offset and length unchanged to static processSingle8300 with the stored engine.
 */
package app.codec.engine.adapters;

final class FontFactory extends BlockEngineTwo.SingleBufferListenerB {
	private BlockEngineTwo target;
	
	FontFactory(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int offset, int length) {
		BlockEngineTwo.processSingle8300(target, input, offset, length);
	}
}
