/*
 * Fills an ArrayContainer from a record stream and writes it through writeArrayContainer at
 * finish. begin reads the inherited fill flags and then the items, while records 1 and 2 each read
 * one of these parts alone.
 */
package app.net.codec.handlers;

import imaging.psd.core.engine.nodes.ArrayContainer;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import app.protocol.handlers.FillBase;

public class EntityHandler extends FillBase implements RecordVisitor<ArrayContainer> {
	
	@Override
	public final void begin(GenerationContext context, ArrayContainer array) {
		readFillFlags(context);
		array.setItems(readItems(context, 5));
	}
	
	@Override
	public final void readRecord(GenerationContext context, ArrayContainer array, byte header, int keyLength) {
		switch (header) {
			case 1:
				readFillFlags(context);
				break;
			case 2:
				// This passes 9 to readItems, where begin passes 5. Any header other than 1 or 2
				// is skipped and nothing is read.
				array.setItems(readItems(context, 9));
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, ArrayContainer array, int valueLength) {
		context.getField().writeArrayContainer(array);
	}
}
