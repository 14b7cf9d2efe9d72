/*
 * Lists the fonts of a TrueType collection. It checks the "ttcf" tag, skips the version, reads the
 * font count and that many 32-bit offsets, then parses each font with TrueTypeFontParser from a
 * source set to that font's offset. Fonts whose parse returns null are left out. Format exceptions
 * pass through unchanged; any other runtime exception is wrapped in CffFormatException.
 */
package font.table;

import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import java.util.ArrayList;

public class LongHexCodec implements TableProvider {

	public LongHexCodec(String source) {
		this.source = new FontPathSource(source);
	}

	@Override public FontEntry[] getTables() {
		try {
			GrowableList<FontEntry> globalFonts = new GrowableList<FontEntry>();
			FontDataReader reader = new FontDataReader(this.source);
			try {
				// Header: "ttcf" tag, version, number of fonts
				final int headerTagTTCF = StringHelper.compareWithCase(reader.readString(4, "us-ascii"), "ttcf", true);
				if (headerTagTTCF != 0)
					throw new CffFormatException("Incorrect TTC file header.");

				reader.readFixed();

				// Counts above 0x7FFFFFFF turn negative in the int cast and are rejected as a bad
				// header.
				final int numbFonts = (int) (reader.readUint32() & 0xffffffffL);
				if (numbFonts < 0)
					throw new CffFormatException("Incorrect TTC file header.");

				//Read all the offsets
				ArrayList<Long> fontsOffset = new ArrayList<Long>();
				{
					for (int i = 0; i < numbFonts; ++i) {
						fontsOffset.add(reader.readUint32());
					}
				}

				//Parse each font separately at its offset
				for (int i = 0; i < numbFonts; ++i) {
					AbstractFontSource2 fontPos = (AbstractFontSource2) this.source.copy();
					fontPos.setOffset(fontsOffset.get(i));


					StringRecord ttcFont = new IndexedStream(i, "ttc", fontPos, fontsOffset.get(i) & 0xffffffffL);
					FontEntry fnte = new TrueTypeFontParser().parse(ttcFont.getSource());
					if (fnte != null) {
						// Only the two names come from the parsed entry; the returned entry holds
						// the collection record ttcFont.
						FontEntry fntAlias = new FontEntry(fnte.getPrimaryName(), fnte.getSecondaryName(), 0, ttcFont);
						globalFonts.add3(fntAlias);
					}
				}
			} finally {
				reader.dispose();
			}

			FontEntry[] arr = new FontEntry[0];
			arr = globalFonts.toArray(arr);
			return arr;
		} catch (FontFormatException ffs) {
			throw ffs;
		} catch (RuntimeException any) {
			throw new CffFormatException("Unexpected font parsing exception", any);
		}

	}

	private AbstractFontSource2 source;

}
