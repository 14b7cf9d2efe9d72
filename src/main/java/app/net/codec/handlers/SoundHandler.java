/*
 * Fills a Frame from a record stream and writes it through writeFrame at finish. begin reads the
 * transform block and then the bounds. Records 1, 2 and 4 each read one part, record 3 reads
 * nothing, and any other header stops decoding with an exception.
 */
package app.net.codec.handlers;

import app.array2.UnsignedBytes;
import codegen.context.GenerationContext;
import psd.error.NotSupportedException;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.drawing.model.Frame;

public class SoundHandler extends TextCodec implements RecordVisitor<Frame> {
	
	/**
	 * Reads in stream order: 16-bit modifiers, a 32-bit timestamp and a transform. It then seeks 4
	 * bytes with origin 1 before reading the 16-bit max locals and the 32-bit length.
	 */
	private static void writeTransform(GenerationContext context, Frame frame) {
		frame.setModifiers(context.getFactory().readUInt16());
		frame.setTimestamp(context.getFactory().readUInt32());
		frame.setOwner(context.getFactory().readTransform());
		context.getType().seek(4L, 1);
		frame.setMaxLocals(context.getFactory().readUInt16());
		frame.setLength(context.getFactory().readUInt32());
	}
	
	@Override
	public final void begin(GenerationContext context, Frame frame) {
		writeTransform(context, frame);
		frame.setBounds(context.getFactory().readRectangle());
	}
	
	@Override
	public final void readRecord(GenerationContext context, Frame frame, byte header, int keyLength) {
		switch (header) {
			case 1:
				writeTransform(context, frame);
				break;
			case 2:
				frame.setBounds(context.getFactory().readRectangle());
				break;
			case 3:
				// Header 3 is accepted with nothing read, so it does not reach the default
				// exception.
				break;
			case 4:
				frame.setRatio(context.getFactory().readScaled());
				frame.setWeight(context.getFactory().readScaled());
				break;
			default:
				throw new NotSupportedException(UnsignedBytes.formatDefault(header));
		}
	}
	
	@Override
	public final void finish(GenerationContext context, Frame frame, int valueLength) {
		context.getField().writeFrame(frame);
	}
}
