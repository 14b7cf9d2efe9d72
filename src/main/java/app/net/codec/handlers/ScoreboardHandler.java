/*
 * Fills a StyleHolder from records and stores it in the cache, where VertexArrayHandler.finish
 * reads its style as the node's matrix. begin throws, so only two records take effect: record 1
 * reads the inherited fill flags and record 2 reads a rectangle.
 */
package app.net.codec.handlers;

import codegen.context.GenerationContext;
import psd.error.NotSupportedException;
import text.io.RecordVisitor;
import app.drawing.model.StyleHolder;
import app.protocol.handlers.FillBase;

public class ScoreboardHandler extends FillBase implements RecordVisitor<StyleHolder> {
	
	@Override
	public final void begin(GenerationContext context, StyleHolder holder) {
		throw new NotSupportedException();
	}
	
	@Override
	public final void readRecord(GenerationContext context, StyleHolder holder, byte header, int keyLength) {
		switch (header) {
			case 1:
				readFillFlags(context);
				break;
			case 2:
				holder.setStyle(context.getFactory().readRectangle());
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, StyleHolder holder, int valueLength) {
		context.getCache().setStyle(holder);
	}
}
