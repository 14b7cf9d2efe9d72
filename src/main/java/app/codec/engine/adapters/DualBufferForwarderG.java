/*
 * Adapts BlockCore.BlockSink to one BlockCore: applyStyleName passes all nine of its arguments
 * unchanged to the static BlockCore.processDual8700, with the stored core as the first argument.
 */
package app.codec.engine.adapters;

final class DualBufferForwarderG extends BlockCore.BlockSink {
	private BlockCore target;
	
	DualBufferForwarderG(BlockCore outer, BlockCore core) {
		target = core;
	}

	@Override
	public final void applyStyleName(byte[] input, int inOffset, int inLength,
			byte[] output, int outOffset, int outLength, int count, int step,
			int flag) {
		BlockCore.processDual8700(target, input, inOffset, inLength, output, outOffset,
				outLength, count, step, flag);
	}
}
