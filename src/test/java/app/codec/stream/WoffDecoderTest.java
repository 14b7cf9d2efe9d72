/*
 * Converting a WOFF font with one table into sfnt must write the version, the table count and the
 * binary search fields that follow it.
 */
package app.codec.stream;

import static org.junit.Assert.assertEquals;

import app.file.ByteSink;
import java.nio.ByteBuffer;
import org.junit.Test;

public class WoffDecoderTest {

	@Test
	public void sfntHeaderOfAOneTableFontHasTheBinarySearchFields() {
		// WOFF header (44 bytes), one table entry (20 bytes) and the 4 stored, uncompressed bytes
		ByteBuffer woff = ByteBuffer.allocate(68);
		// Signature, flavor 0x00010000, total length 68 and one table; the other header fields
		// stay zero.
		woff.putInt(0x774F4646).putInt(0x00010000).putInt(68).putShort((short) 1);
		woff.position(44);
		// The table entry gives offset 64 and equal compressed and original lengths of 4, so the
		// data is stored as is and copied across.
		woff.putInt(0x68656164).putInt(64).putInt(4).putInt(4).putInt(0).putInt(0x01020304);
		ByteSink sfnt = new ByteSink();
		new WoffDecoder().convert(new ByteSink(woff.array()), sfnt);
		ByteBuffer header = ByteBuffer.wrap(sfnt.toArray());
		assertEquals(0x00010000, header.getInt(0));
		assertEquals(1, header.getShort(4));
		// searchRange 16, entrySelector 0, rangeShift 0
		assertEquals(16, header.getShort(6));
		// entrySelector is log2 of that one table's power of two, 0, and rangeShift is 16 times 1
		// minus searchRange, 0.
		assertEquals(0, header.getShort(8));
		assertEquals(0, header.getShort(10));
	}
}
