/*
 * Builds pen settings from records and stores them as the cache's current pen, which
 * VertexArrayHandler.finish later reads through getPen. begin throws, so the pen can only be
 * filled through readRecord.
 */
package app.net.codec.handlers;

import codegen.context.GenerationContext;
import psd.error.NotSupportedException;
import text.io.RecordVisitor;
import app.drawing.model.PenSettings;

public class ItemSlotHandler implements RecordVisitor<PenSettings> {
	
	@Override
	public final void begin(GenerationContext context, PenSettings pen) {
		throw new NotSupportedException();
	}
	
	@Override
	public final void readRecord(GenerationContext context, PenSettings pen, byte header, int keyLength) {
		switch (header) {
			case 2:
				int id = context.getFactory().readUInt16();
				// The 16-bit id is masked to 0..65535 and selects an existing cached pen. Its
				// name, enabled flag and threshold are copied over, but the width is always read
				// from the stream instead.
				PenSettings tmp = context.getCache().getPens().getValue(id & 0xFFFF);
				pen.setName(tmp.getName());
				pen.setEnabled(tmp.isEnabled());
				pen.setThreshold(tmp.getThreshold());
				pen.setWidth(context.getFactory().readScaled());
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, PenSettings pen, int valueLength) {
		context.getCache().setPen(pen);
	}
}
