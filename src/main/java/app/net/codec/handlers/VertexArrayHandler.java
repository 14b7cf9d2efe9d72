/*
 * Builds a SchemaNode from records: record 1 gives points, record 2 gives a name, and other
 * headers are ignored. begin throws, so only readRecord fills the node. finish takes font and
 * matrix from the pen and style stored in the cache, so those must be stored first.
 */
package app.net.codec.handlers;

import imaging.psd.core.engine.nodes.SchemaNode;
import codegen.context.GenerationContext;
import app.image.convert.PrecisionRecordReader;
import app.encoding.TextCodec;
import psd.error.NotSupportedException;
import text.io.RecordVisitor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class VertexArrayHandler implements RecordVisitor<SchemaNode> {
	
	@Override
	public final void begin(GenerationContext context, SchemaNode node) {
		throw new NotSupportedException();
	}
	
	@Override
	public final void readRecord(GenerationContext context, SchemaNode node, byte header, int keyLength) {
		PrecisionRecordReader layout = context.getFactory();
		switch (header) {
			case 1:
				int count = layout.readUInt16() & 0xFFFF;
				// The seek moves by two bytes per point, 6 for a count of 3, before the loop reads
				// count pairs of scaled x and y.
				context.getType().seek(count << 1, 1);
				MutablePoint[] values = new MutablePoint[count];
				// The array is set before it is filled. The node holds the same array, so it sees
				// every point the loop builds.
				node.setPoints(values);
				
				for (int i = 0; i < count; i++) {
					float x = layout.readScaled();
					float y = layout.readScaled();
					values[i] = new MutablePoint(x, y);
				}
				break;
			
			case 2:
				// length is in characters, two bytes each
				int valueLength = (int) layout.readUInt32();
				// For example, a length of 5 reads 10 bytes for the decoder.
				byte[] values2 = layout.readBytes(valueLength << 1);
				node.setName(TextCodec.unicode().decode(values2));
				break;
		}
	}
	
	@Override
	public final void finish(GenerationContext context, SchemaNode node, int valueLength) {
		// The text takes the font, matrix and box of the character, frame and group records read
		// before it.
		node.setFont(context.getCache().getPen().toStyle());
		node.setMatrix(context.getCache().getStyle().getStyle());
		node.setBox(context.getCache().getBrush());
		
		context.getField().writeSchemaNode(node);
	}
}
