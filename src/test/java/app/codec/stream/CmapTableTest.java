/*
 * Wraps format 6, 10 and 4 subtables in a minimal cmap table and checks the glyphs they map; both
 * trimmed cases end at U+FFFF and carry timeouts.
 */
package app.codec.stream;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.file.ByteSink;
import cmap.CmapFormat4;
import java.nio.ByteBuffer;
import org.junit.Test;

/** Subtables read from a cmap table with one platform 3, encoding 1 record. */
public class CmapTableTest {

	/**
	 * Header: version 0 and one record for platform 3, encoding 1, at offset 12, so the subtable
	 * starts right after the 12 header bytes.
	 */
	private static CmapTable cmap(ByteBuffer subtable) {
		ByteBuffer table = ByteBuffer.allocate(12 + subtable.capacity());
		table.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 1).putInt(12);
		table.put(subtable.array());
		return new CmapTable(new BinaryReader(new ByteSink(table.array())));
	}

	private static MetricsTable metrics() {
		// one advance of 500 with bearing 0
		return new MetricsTable(new BinaryReader(new ByteSink(new byte[] {1, (byte) 0xF4, 0, 0})), 1, 1);
	}

	@Test(timeout = 10000)
	public void trimmedTableEndingAtFfffBuildsItsMapping() {
		// Format 6 with length 42, language 0, first code 0xFFF0 and 16 entries, so the range ends
		// exactly at 0xFFFF, the top of the 16-bit codes; the timeout fails the test if building
		// the mapping never finishes.
		ByteBuffer format6 = ByteBuffer.allocate(42);
		format6.putShort((short) 6).putShort((short) 42).putShort((short) 0).putShort((short) 0xFFF0).putShort((short) 16);
		// Codes 0xFFF0 to 0xFFFF map to glyphs 1 to 16, so U+FFFF must give glyph 16.
		for (int glyph = 1; glyph <= 16; glyph++) {
			format6.putShort((short) glyph);
		}
		GlyphLookup lookup = cmap(format6).getSubtables(3, 1)[0].buildMapping(metrics());
		assertEquals(16, lookup.findGlyph('\uFFFF').getGlyphId());
	}

	@Test(timeout = 10000)
	public void trimmedArrayEndingAtFfffBuildsItsMapping() {
		ByteBuffer format10 = ByteBuffer.allocate(52);
		// Format 10 uses 32-bit fields: reserved 0, length 52, language 0, start 0xFFF0 and 16
		// chars, again ending at 0xFFFF.
		format10.putShort((short) 10).putShort((short) 0).putInt(52).putInt(0).putInt(0xFFF0).putInt(16);
		for (int glyph = 1; glyph <= 16; glyph++) {
			format10.putShort((short) glyph);
		}
		GlyphLookup lookup = cmap(format10).getSubtables(3, 1)[0].buildMapping(metrics());
		assertEquals(16, lookup.findGlyph('\uFFFF').getGlyphId());
	}

	@Test
	public void segmentWithRangeOffsetAddsItsDelta() {
		// segments 'A' (idDelta 5, idRangeOffset 4 to the one glyph array entry, 10) and 0xFFFF
		ByteBuffer format4 = ByteBuffer.allocate(34);
		// segCountX2 4 (two segments), searchRange 4, entrySelector 1, rangeShift 0, then end
		// codes, a pad, start codes, idDelta, idRangeOffset and a glyph array with one entry.
		format4.putShort((short) 4).putShort((short) 34).putShort((short) 0).putShort((short) 4)
				.putShort((short) 4).putShort((short) 1).putShort((short) 0)
				.putShort((short) 'A').putShort((short) 0xFFFF).putShort((short) 0)
				.putShort((short) 'A').putShort((short) 0xFFFF)
				.putShort((short) 5).putShort((short) 1)
				.putShort((short) 4).putShort((short) 0)
				.putShort((short) 10);
		// An idRangeOffset of 4 from its own word skips the two offset words and lands on the
		// glyph entry 10, and adding idDelta 5 gives 15.
		CmapFormat4 subtable = (CmapFormat4) cmap(format4).getSubtables(3, 1)[0];
		assertEquals(15, subtable.getGlyphIndex('A'));
	}
}
