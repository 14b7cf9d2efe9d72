/*
 * Seeks 4 bytes with origin 1, reads one transform into a Box, and writes the boxed value through
 * writeRectangle at finish. begin and record 1 run the same two steps, and other headers are
 * ignored.
 */
package app.net.codec.handlers;

import app.collect.Box;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class ReferenceHandler implements RecordVisitor<Box<RectangleF>> {
	
	@Override
	public final void begin(GenerationContext context, Box<RectangleF> result) {
		// The seek must come first so that the transform is read from past those 4 bytes.
		context.getType().seek(4L, 1);
		result.set(context.getFactory().readTransform());
	}
	
	@Override
	public final void readRecord(GenerationContext context, Box<RectangleF> result, byte header, int keyLength) {
		switch (header) {
			case 1:
				context.getType().seek(4L, 1);
				result.set(context.getFactory().readTransform());
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, Box<RectangleF> result, int valueLength) {
		context.getField().writeRectangle(result.get());
	}
}
