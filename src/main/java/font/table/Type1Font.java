/*
 * Describes a Type 1 font as two tables of records keyed by integer, plus a font name, and defines
 * the record and property types stored in them. Both tables start empty and the getters return
 * them directly, so callers fill them in place. The primary name and the primary string both come
 * from the text of the font name.
 */
package font.table;

import app.collections.generic.HashTable;

public class Type1Font extends FontEntry {
	private HashTable<Integer, Record> charStrings;
	private HashTable<Integer, Record> subrs;
	private NamedProperty fontName;

	@Override
	public LocalizedNames getPrimaryName() {
		return new LocalizedNames(getPrimaryString());
	}

	@Override
	public String getPrimaryString() {
		return fontName.getSuffix();
	}

	public Type1Font() {
		// Passes 0 and a null source to FontEntry, so this font has no backing source of its own.
		super(0, (AbstractFontSource2) null);
		charStrings = new HashTable<Integer, Record>();
		subrs = new HashTable<Integer, Record>();
	}

	final HashTable<Integer, Record> getCharStrings() {
		return charStrings;
	}

	final HashTable<Integer, Record> getSubrs() {
		return subrs;
	}

	final NamedProperty getFontName() {
		return fontName;
	}

	public static class ByteArrayRecord extends NamedProperty {
		private byte[] bytes;

		final byte[] getBytes() {
			return bytes;
		}
	}

	/**
	 * Base type for table entries, holding a length and the raw data bytes; the metrics subclasses
	 * add fields of type short on top of these.
	 */
	public static abstract class Record {
		public int getLength() {
			return length;
		}

		public byte[] getData() {
			return data;
		}

		/** The character code the entry is encoded under. */
		public int getCode() {
			return code;
		}

		private int code;
		private int length;
		private byte[] data;
	}

	public static class Metrics16 extends Record {
		private short width;
		private short depth;
		private short ascent;
		private short lsb;
		private short height;

		public short getWidth() {
			return width;
		}

		public short getHeight() {
			return height;
		}

		public short getDepth() {
			return depth;
		}

		public short getAscent() {
			return ascent;
		}

		public short getLsb() {
			return lsb;
		}
	}

	public static class Metrics8 extends Record {
		private short width;

		public short getWidth() {
			return width;
		}
	}

	public static class IntRecord extends NamedProperty {
		private int value;

		public int getValue() {
			return value;
		}
	}

	public static abstract class NamedProperty {
		public float getMatrixScale() {
			return scale;
		}

		private String text;
		private float scale;

		public String getSuffix() {
			return text;
		}
	}
}
