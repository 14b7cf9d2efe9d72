/*
 * Reads two 32-bit values, depth then a count, into a HandlerSizeRecord built from data[0]. It
 * then reads that many rectangles and stores them, wrapped as a vector, as the record's handler.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.Element2;
import app.bits.fields.HandlerSizeRecord;
import app.codec.mapping.RectListReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ObjectReadFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		HandlerSizeRecord counts = new HandlerSizeRecord(data[0]);
		BinaryReader binaryReader = new BinaryReader(stream);
		counts.setDepth(binaryReader.readInt32());
		counts.setWidth5(binaryReader.readInt32());
		// Bit 14 selects RectListReader over RectReader. Both take the count read just above, so
		// that count must be read before this call.
		counts.setHandler(
				counts.isBit14Set() ? ObjectArray.wrapVector(RectListReader.readRects(counts.getWidth5(), binaryReader))
						: ObjectArray.wrapVector(RectReader.readRects(counts.getWidth5(), binaryReader))
		);
		data[0] = counts;
		return true;
	}
}
