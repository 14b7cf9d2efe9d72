/*
 * Decodes a font description: five 32-bit integers, eight flag bytes and a 32-character face name,
 * then name strings and, in the shorter layout, numeric fields. read fills the fields below and
 * returns the bytes it consumed.
 */
package app.drawing.shapes;

final class MetafileInfo {
	public MetafileInfo() {
	}

	// reads a zero-terminated UTF-16 string of at most maxLength characters
	private static String readString(byte[] buf, int offset, int maxLength) {
		int i;

		char[] chars = new char[maxLength];
		for (i = 0; i < maxLength; i++, offset += 2) {
			// All maxLength 16-bit units are read first, so the buffer must hold 2 × maxLength
			// bytes from offset even when the string ends early.
			chars[i] = (char) (RecordIO.getColor(buf, offset));
		}
		for (i = 0; i < maxLength; i++) {
			if (chars[i] == 0)
				break;
		}
		if (i < maxLength) {
			char[] chars2 = new char[i];
			System.arraycopy(chars, 0, chars2, 0, i);
			chars = chars2;
		}
		return new String(chars);
	}

	final int read(byte[] buf, int offset) {
		int i = offset;
		logFont = new StyleKey();
		logFont.height = RecordIO.readInt(buf, i);
		i += 4;

		logFont.width = RecordIO.readInt(buf, i);
		i += 4;

		logFont.escapement = RecordIO.readInt(buf, i);
		i += 4;

		logFont.orientation = RecordIO.readInt(buf, i);
		i += 4;

		logFont.weight = RecordIO.readInt(buf, i);
		i += 4;

		logFont.italic = buf[i++];
		logFont.underline = buf[i++];
		logFont.strikeOut = buf[i++];
		logFont.charSet = buf[i++];
		logFont.outPrecision = buf[i++];
		logFont.clipPrecision = buf[i++];
		logFont.quality = buf[i++];
		logFont.pitchAndFamily = buf[i++];

		char[] chars = new char[32];
		for (int j = 0; j < 32; j++, i += 2) {
			chars[j] = (char) (RecordIO.getColor(buf, i));
		}
		int k;
		for (k = 0; k < 32; k++) {
			if (chars[k] == 0)
				break;
		}
		if (k < 32) {
			char[] chars2 = new char[k];
			System.arraycopy(chars, 0, chars2, 0, k);
			chars = chars2;
		}
		logFont.name = new String(chars);
		i += -offset + offset;
		panose = new byte[10];
		// More than 320 bytes left selects the layout with a third string; otherwise numeric
		// fields and panose bytes follow. The first path consumes 92 + 128 + 64 + 64 = 348 bytes,
		// the second 92 + 128 + 64 + 36 = 320.
		if (buf.length - offset > 320) {
			fullName = readString(buf, i, 64);
			i += 128;

			style = readString(buf, i, 32);
			i += 64;

			extraText = readString(buf, i, 32);
			i += 64;
		} else {
			fullName = readString(buf, i, 64);
			i += 128;

			style = readString(buf, i, 32);
			i += 64;

			extraText = null;

			version = RecordIO.readInt(buf, i);
			i += 4;

			styleSize = RecordIO.readInt(buf, i);
			i += 4;

			match = RecordIO.readInt(buf, i);
			// Advances 8, so the four bytes after match are skipped.
			i += 8;

			vendorId = RecordIO.readInt(buf, i);
			i += 4;

			culture = RecordIO.readInt(buf, i);
			i += 4;

			for (k = 0; k < 10; k++, i++) {
				panose[k] = buf[i];
			}
			i += 2;
		}
		return i - offset;
	}

	StyleKey logFont;
	String fullName, style, extraText;
	int vendorId, culture;

	int match;
	byte[] panose;
	int version, styleSize;
}
