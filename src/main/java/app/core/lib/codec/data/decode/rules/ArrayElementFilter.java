/*
 * Decodes a run of rectangles into an ArrayField that replaces data[0], each rectangle read as X,
 * Y, width and height in that order.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.array2.ObjectArray;
import app.bits.fields.ArrayField;
import app.bits.fields.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;

public class ArrayElementFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		ArrayField array = new ArrayField(data[0]);
		BinaryReader binaryReader = new BinaryReader(stream);
		// The rectangle count comes from the field's short value, and the array is sized before
		// any bytes are read, so each pass of the loops below consumes exactly one rectangle.
		MutableRectangle[] rl = (MutableRectangle[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(MutableRectangle.class), array.getShortValue()));
		int i;
		// The flag picks the record width: four bytes per rectangle when set, eight when clear, so
		// a count of 3 reads 12 or 24 bytes.
		if (array.isHighBitSet()) {
			// compact form: one byte per coordinate
			for (i = 0; i < rl.length; i++) {
				rl[i].setX(TypeUtil.extract(binaryReader.readByte(), 6));
				rl[i].setY(TypeUtil.extract(binaryReader.readByte(), 6));
				rl[i].setWidth(TypeUtil.extract(binaryReader.readByte(), 6));
				rl[i].setHeight(TypeUtil.extract(binaryReader.readByte(), 6));
			}
		} else {
			// Each coordinate here is a plain 16-bit read with no masking.
			for (i = 0; i < rl.length; i++) {
				rl[i].setX(binaryReader.readInt16());
				rl[i].setY(binaryReader.readInt16());
				rl[i].setWidth(binaryReader.readInt16());
				rl[i].setHeight(binaryReader.readInt16());
			}
		}
		array.setElements(rl);
		data[0] = array;
		return true;
	}
}
