/*
 * Adapts BlockEngineTwo.SplitBufferListener to one engine: applyStyleName forwards both buffers,
 * both offsets and the length unchanged to static processSplit7700 with the stored engine.
 */
package app.codec.engine.adapters;

final class SplitBufferForwarderD extends BlockEngineTwo.SplitBufferListener {
	private BlockEngineTwo target;
	
	SplitBufferForwarderD(BlockEngineTwo outer, BlockEngineTwo engine) {
		target = engine;
	}

	@Override
	public final void applyStyleName(byte[] input, int inOffset, byte[] output,
			int outOffset, int length) {
		BlockEngineTwo.processSplit7700(target, input, inOffset, output, outOffset, length);
	}
}
