/*
 * Reads one transform into a Box, seeks 10 bytes with origin 1 after it, and writes the boxed
 * value through writeList at finish. begin and record 1 run the same steps, and other headers are
 * ignored.
 */
package app.net.codec.handlers;

import app.collect.Box;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class ListHandler implements RecordVisitor<Box<RectangleF>> {
	
	@Override
	public final void begin(GenerationContext context, Box<RectangleF> result) {
		result.set(context.getFactory().readTransform());
		// The seek comes after the read, the reverse of ReferenceHandler, which seeks before
		// reading its transform.
		context.getType().seek(10L, 1);
	}
	
	@Override
	public final void readRecord(GenerationContext context, Box<RectangleF> result, byte header, int keyLength) {
		switch (header) {
			case 1:
				result.set(context.getFactory().readTransform());
				context.getType().seek(10L, 1);
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, Box<RectangleF> result, int valueLength) {
		context.getField().writeList(result.get());
	}
}
