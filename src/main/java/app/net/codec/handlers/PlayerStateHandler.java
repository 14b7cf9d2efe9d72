/*
 * Fills ColorAdjustments from a stream and writes them through writeColorAdjustments at finish.
 * begin reads the inherited fill flags and then the state block. Record 1 reads only the flags,
 * record 2 reads only the block, and other headers are ignored.
 */
package app.net.codec.handlers;

import imaging.psd.core.engine.nodes.ColorAdjustments;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import app.protocol.handlers.FillBase;

public class PlayerStateHandler extends FillBase implements RecordVisitor<ColorAdjustments> {
	
	/**
	 * Reads a fixed layout: four scaled values, three angles and one flag byte. The setter order
	 * is the stream order, so moving any line shifts every field read after it.
	 */
	private static void writeStateFields(GenerationContext context, ColorAdjustments adj) {
		adj.setBrightness(context.getFactory().readScaled());
		adj.setContrast(context.getFactory().readScaled());
		adj.setSaturation(context.getFactory().readScaled());
		adj.setGamma(context.getFactory().readScaled());
		adj.setHue(context.getFactory().readAngle());
		adj.setLightness(context.getFactory().readAngle());
		adj.setExposure(context.getFactory().readAngle());
		// Any nonzero byte, such as 1 or 255, enables the adjustments; only 0 disables them.
		adj.setEnabled((context.getFactory().readByte() & 255) != 0);
	}
	
	@Override
	public final void begin(GenerationContext context, ColorAdjustments adj) {
		readFillFlags(context);
		writeStateFields(context, adj);
	}
	
	@Override
	public final void readRecord(GenerationContext context, ColorAdjustments adj, byte header, int keyLength) {
		switch (header) {
			case 1:
				readFillFlags(context);
				break;
			case 2:
				writeStateFields(context, adj);
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, ColorAdjustments adj, int valueLength) {
		context.getField().writeColorAdjustments(adj);
	}
}
