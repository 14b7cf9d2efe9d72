/*
 * Adapts BlockEngineTwo.SplitBufferListener to one engine: applyStyleName forwards both buffers,
 * both offsets and the length unchanged to static processSplit8800 with the stored engine.
 */
package app.codec.engine.adapters;

final class SplitBufferForwarderB extends BlockEngineTwo.SplitBufferListener {
	private BlockEngineTwo target;
	
	SplitBufferForwarderB(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int inOffset, byte[] output,
			int outOffset, int length) {
		BlockEngineTwo.processSplit8800(target, input, inOffset, output, outOffset, length);
	}
}
