/*
 * Decodes a record into a BufferField that replaces data[0]: three 32-bit fields (offset, length,
 * index), a rectangle, a label string whose read is given the index, and then a trailing data
 * block.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.BufferField;
import app.bits.fields.Element2;
import font.error.FontException;
import font.io.StreamArrayReader;
import app.codec.mapping.RectReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class RecordRewriteFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		BufferField austBuffer = new BufferField(data[0]);
		BinaryReader aust = new BinaryReader(stream);
		// Saving the start position lets the declared length cover everything this record reads,
		// including its header.
		long startPos = stream.position2();
		austBuffer.setOffset(aust.readInt32());
		austBuffer.setLength(aust.readInt32());
		austBuffer.setIndex(aust.readInt32());
		austBuffer.copyBufferTo(RectReader.readRect(aust).copyRect());
		austBuffer.setLabel(StreamArrayReader.readString(austBuffer.getIndex(), aust));
		// The leftover size is length minus the bytes consumed so far, so a length of 60 with 44
		// bytes already read leaves 16. A negative or over-long size throws before any data is
		// read.
		int remaining = austBuffer.getLength() - (int) (stream.position2() - startPos);
		if (remaining < 0 || remaining > stream.length3() - stream.position2())
			throw new FontException("Record data size is out of stream bounds.");
		austBuffer.setData(aust.readBytes(remaining));
		data[0] = austBuffer;
		return true;
	}
}
