package app.drawing.shapes;

final class MetafileInfo {
	public MetafileInfo() {
	}

	// reads a zero-terminated UTF-16 string of at most maxLength characters
	private static String readString(byte[] buf, int offset, int maxLength) {
		int i;

		char[] chars = new char[maxLength];
		for (i = 0; i < maxLength; i++, offset += 2) {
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
		header = new StyleKey();
		header.top = RecordIO.readInt(buf, i);
		i += 4;

		header.width = RecordIO.readInt(buf, i);
		i += 4;

		header.left = RecordIO.readInt(buf, i);
		i += 4;

		header.height = RecordIO.readInt(buf, i);
		i += 4;

		header.angle = RecordIO.readInt(buf, i);
		i += 4;

		header.italic = buf[i++];
		header.underline = buf[i++];
		header.strikeOut = buf[i++];
		header.charSet = buf[i++];
		header.outPrecision = buf[i++];
		header.clipPrecision = buf[i++];
		header.quality = buf[i++];
		header.pitchAndFamily = buf[i++];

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
		header.name = new String(chars);
		i += -offset + offset;
		reserved = new byte[10];
		if (buf.length - offset > 320) {
			description = readString(buf, i, 64);
			i += 128;

			faceName = readString(buf, i, 32);
			i += 64;

			extraText = readString(buf, i, 32);
			i += 64;
		} else {
			description = readString(buf, i, 64);
			i += 128;

			faceName = readString(buf, i, 32);
			i += 64;

			extraText = null;

			fontWidth = RecordIO.readInt(buf, i);
			i += 4;

			pitch = RecordIO.readInt(buf, i);
			i += 4;

			italic = RecordIO.readInt(buf, i);
			i += 8;

			fontWeight = RecordIO.readInt(buf, i);
			i += 4;

			fontHeight = RecordIO.readInt(buf, i);
			i += 4;

			for (k = 0; k < 10; k++, i++) {
				reserved[k] = buf[i];
			}
			i += 2;
		}
		return i - offset;
	}

	StyleKey header;
	String description, faceName, extraText;
	int fontWeight, fontHeight;

	int italic;
	byte[] reserved;
	int fontWidth, pitch;
}
