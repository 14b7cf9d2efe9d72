/*
 * Adapts BlockCore.BlockSink to one BlockCore: applyStyleName hands all nine of its arguments,
 * unchanged and in order, to the static BlockCore.processDual9000, with the stored core first.
 */
package app.codec.engine.adapters;

final class DualBufferForwarderE extends BlockCore.BlockSink {
	private BlockCore target;
	
	DualBufferForwarderE(BlockCore outer, BlockCore core) {
		target = core;
	}

	@Override
	public final void applyStyleName(byte[] input, int inOffset, int inLength,
			byte[] output, int outOffset, int outLength, int count, int step,
			int flag) {
		BlockCore.processDual9000(target, input, inOffset, inLength, output, outOffset,
				outLength, count, step, flag);
	}

}
