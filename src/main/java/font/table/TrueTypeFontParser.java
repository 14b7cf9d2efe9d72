/*
 * Extracts full font names and PostScript names from a TrueType font's name table, keyed by
 * language id, and builds a FontEntry from them. parse seeks to the font's offset, reads the header
 * and scans the table records for the name table. readNameString then decodes each wanted record
 * and moves the reader back. The reader is always disposed. An end-of-stream failure at platform
 * level 1 is tolerated rather than reported.
 */
package font.table;

import java.util.Iterator;

final class TrueTypeFontParser {
	private AbstractFontSource2 source;

	private FontEntry font;

	public TrueTypeFontParser() {
	}

	private static String readNameString(FontDataReader reader, long nameOffset, int platformId, int encodingId, int stringOffset, int offset, int length) {
		String resultString = app.arrays.StringHelper.EMPTY;
		// Only records whose platform id equals Platform's Unicode id are decoded; any other
		// record yields the empty string.
		int num = platformId & 0xFFFF;
		Platform.getInstance();
		if (num == Platform.getUnicodeId()) {
			long length2 = reader.getOffset();
			// Encoding is chosen by platform id: 0 and 3 keep UTF-16BE, 1 and unknown ids use
			// ISO-8859-1, and 2 chooses by encoding id.
			String text = "utf-16be";
			if (num != 0) {
				if (num != 1) {
					if (num != 3) {
						if (num == 2) {
							switch (encodingId & 65535) {
							case 0: {
								text = "us-ascii";
								break;
							}
							case 1: {
								text = "ISO-10646-UCS-2";
								break;
							}
							default: {
								text = "ISO-8859-1";
								break;
							}
							}
						} else {
							text = "ISO-8859-1";
						}
					}
				} else {
					text = "ISO-8859-1";
				}
			}
			// The string's position is the table start plus the storage offset plus the record
			// offset, for example 1000 + 54 + 10 = 1064.
			reader.seek((nameOffset & 0xFFFFFFFFL) + (stringOffset & 65535) + offset);
			resultString = reader.readStringChecked(length, text, true);
			// Restore the reader to where it was before the string was read.
			reader.seek(length2);
		}
		return resultString;
	}

	public final FontEntry parse(AbstractFontSource2 acroFont) {
		try {
			this.source = acroFont;
			FontDataReader system = new FontDataReader(acroFont);
			try {
				TableDirectory ttFontReader = TableDirectory.create();
				system.seek(this.source.getOffset());
				ttFontReader.setTableDirectory(system.readHeaderRecord());
				app.collections.generic.HashTable nameTableFontNames = new app.collections.generic.HashTable<>();
				app.collections.generic.HashTable nameTablePsNames = new app.collections.generic.HashTable<>();
				int num = 0;
				// Walk the table directory until the "name" table is found.
				while ((num < (ttFontReader.getTableDirectory().getWidth() & 65535))) {
					// Each table record is a tag followed by three 32-bit fields; only the second
					// field is kept, and it is used as the table's start.
					String i = system.readTag(4);
					system.readUint32();
					long checkSum2 = system.readUint32();
					system.readUint32();
					// The tag is lowercased and trimmed, so an uppercase or padded tag also
					// matches.
					if (!"name".equals(app.arrays.StringHelper.trimWhitespace(app.arrays.StringHelper.toLowerInvariant(i)))) {
						num++;
					} else {
						system.seek(checkSum2 & 0xFFFFFFFFL);
						// Skips the format field; the next two fields are the record count and the
						// storage offset.
						system.readUnsignedShort();
						int unsignedShort2 = system.readUnsignedShort();
						int unsignedShort3 = system.readUnsignedShort();
						int num2 = 0;
						while ((num2 < (unsignedShort2 & 65535))) {
							// The record fields come in this order: platform, encoding, language,
							// name id, length, offset.
							int unsignedShort4 = system.readUnsignedShort();
							int unsignedShort5 = system.readUnsignedShort();
							int unsignedShort6 = system.readUnsignedShort();
							int unsignedShort7 = system.readUnsignedShort();
							int num3 = system.readUnsignedShort() & 65535;
							int num4 = system.readUnsignedShort() & 65535;
							// Name id 4 holds the full font name, name id 6 the PostScript name.
							if (unsignedShort7 == 4) {
								String nameString = TrueTypeFontParser.readNameString(system, checkSum2, unsignedShort4, unsignedShort5, unsignedShort3, num4, num3);
								// Empty strings are dropped, and only the first name for each
								// language id is kept.
								if (!app.arrays.StringHelper.equalsNullSafe(nameString, app.arrays.StringHelper.EMPTY) && !nameTableFontNames.containsKey(unsignedShort6)) {
									nameTableFontNames.Add(unsignedShort6, nameString);
								}
							} else if (unsignedShort7 == 6) {
								String fontName = TrueTypeFontParser.readNameString(system, checkSum2, unsignedShort4, unsignedShort5, unsignedShort3, num4, num3);
								if (!app.arrays.StringHelper.equalsNullSafe(fontName, app.arrays.StringHelper.EMPTY) && !nameTablePsNames.containsKey(unsignedShort6)) {
									nameTablePsNames.Add(unsignedShort6, fontName);
								}
							}
							num2++;
						}
						// Only the first name table is read; if there is none, both maps stay
						// empty.
						break;
					}
				}
				LocalizedNames map = new LocalizedNames();
				LocalizedNames map2 = new LocalizedNames();
				Iterator keys = nameTableFontNames.getKeys().iterator();
				while (keys.hasNext()) {
					int num5 = (Integer) keys.next();
					map.add((String) nameTableFontNames.get(num5), num5 & 65535);
				}
				Iterator iterator2 = nameTablePsNames.getKeys().iterator();
				while (iterator2.hasNext()) {
					int num6 = (Integer) iterator2.next();
					map2.add((String) nameTablePsNames.get(num6), num6 & 65535);
				}
				this.font = new FontEntry(map, map2, 0, new StringRecord(this.source));
			} finally {
				system.dispose();
			}
		} catch (BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException endOfStream) {
			// At level 1 the exception is swallowed and this.font is returned, which is null
			// unless an earlier parse set it.
			if (Platform.getInstance().getMode() != 1) {
				throw new ParseFailure("Unexpected font parsing exception", endOfStream);
			}
		} catch (FontParseError error) {
			throw error;
		} catch (RuntimeException e) {
			throw new ParseFailure("Unexpected font parsing exception", e);
		}
		return this.font;
	}
}
