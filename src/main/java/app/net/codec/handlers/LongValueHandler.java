/*
 * Reads an unsigned 32-bit value into a Box on begin or on record 1. finish writes nothing, so the
 * caller takes the value from the Box.
 */
package app.net.codec.handlers;

import app.collect.Box;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;

public class LongValueHandler implements RecordVisitor<Box<Long>> {
	
	@Override
	public final void begin(GenerationContext context, Box<Long> result) {
		// The mask keeps only the low 32 bits, so the value lies in 0..4294967295. All 32 bits set
		// gives 4294967295, not -1.
		result.set(context.getFactory().readUInt32() & 0xFFFFFFFFL);
	}
	
	@Override
	public final void readRecord(GenerationContext context, Box<Long> result, byte header, int keyLength) {
		switch (header) {
			case 1:
				result.set(context.getFactory().readUInt32() & 0xFFFFFFFFL);
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, Box<Long> result, int valueLength) {
	}
}
