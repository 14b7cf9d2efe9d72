/*
 * Models one cross-reference entry: an object number and generation, plus either a file offset, a
 * free-list link (nextFeedId) or a position inside an object stream. parseEntry reads the fixed
 * 20-character text form, format and formatWithOffset write it back, and encode produces the
 * binary stream form. inUseFlag decides which field is written: 0 means in use and 1 means free,
 * while a compressed entry uses the stream fields regardless. XRefEntryComparator sorts entries by
 * object number and then by generation.
 */
package pdf.reader.xref;

import app.arrays.Int32Helper;
import app.arrays.InvalidStateException;
import app.arrays.StringResources;
import app.codec.number.PdfStringModel;

import java.util.Comparator;

public class XRefEntry implements Cloneable {
	/// <summary>
	/// Whether entry is compressed.
	/// </summary>
	private boolean compressed;

	/// <summary>
	/// Generation of object.
	/// </summary>
	private int generation;

	/// <summary>
	/// Identifier of entry.
	/// </summary>
	private int objectNumber;

	/// <summary>
	/// Offset of object in file.
	/// </summary>
	private long offset;

	/// <summary>
	/// In use flag. 0 - when in use. 1 - when not in use.
	/// </summary>
	private int inUseFlag;

	/// <summary>
	/// If the entry referenced to the object not in use, the value is a key to
	/// next entry. Otherwise it has no meaning.
	/// </summary>
	private int nextFeedId;

	/// <summary>
	/// If the entry referenced to the compressed object, the value indicates
	/// the stream object number. Otherwise it has no meaning.
	/// </summary>
	private int streamObjectNumber;

	/// <summary>
	/// If the entry referenced to the compressed object, the value indicates
	/// the index in the stream. Otherwise it has no meaning.
	/// </summary>
	private int indexInStream;

	/// <summary>
	/// The default constructor.
	/// </summary>
	public XRefEntry() {
	}

	/// <summary>
	/// Creates an instance of XRefEntry class with specified ID, generation
	/// and offset in document.
	/// </summary>
	/// <param name="pObjectNumber">Identifier of entry.</param>
	/// <param name="pGeneration">Generation of object.</param>
	/// <param name="pOffsetInDocument">Offset of object in file.</param>
	public XRefEntry(int pObjectNumber, int pGeneration, long pOffsetInDocument) {
		this.objectNumber = pObjectNumber;
		this.generation = pGeneration;
		this.offset = pOffsetInDocument;
	}

	/// <summary>
	/// The constructor.
	/// </summary>
	/// <param name="reference">The reference instance</param>
	public XRefEntry(PdfStringModel reference) {
		// Takes the reference's object number, and the entry starts with offset
		// 0 and marked in use.
		this.objectNumber = reference.getObjectNumber();
		this.generation = generation;
		this.offset = 0;
		this.inUseFlag = 0;
	}

	/// <summary>Returns offset of object in file.</summary>
	/// <returns>Offset of object in file.</returns>
	public final long getOffset() {
		return offset;
	}

	/// <summary>Returns generation of object.</summary>
	/// <returns>Generation of object.</returns>
	public final int getGeneration() {
		return generation;
	}

	/// <summary>Returns in use flag.</summary>
	/// <value>The 0 value when in use. The 1 value when not in use.</value>
	public final int getInUseFlag() {
		return inUseFlag;
	}

	/// <summary>Returns identifier of entry.</summary>
	/// <returns>Identifier of entry.</returns>
	public final int getObjectNumber() {
		return objectNumber;
	}

	/// <summary>Sets identifier of entry.</summary>
	/// <value>Identifier of entry to set.</value>
	public final void setObjectNumber(int value) {
		objectNumber = value;
	}

	/// <summary>Parse entry and fill object field with specifed value.</summary>
	/// <param name="decodedEntry">
	/// Entry in document to parse by 20 bytes.
	/// </param>
	/// <param name="pObjectNumber">
	/// Identifier of entry.
	/// </param>
	public final void parseEntry(char[] decodedEntry, int pObjectNumber) {
		// Digits are collected from fixed columns and every other character is skipped. A column
		// range with no digits makes the parse below throw NumberFormatException.
		String offset = "";
		String generation = "";

		// Columns 0-9 carry the offset, 11-15 the generation and 17 the flag, with columns 10 and
		// 16 as separators. For example, '0000000017 00000 n' yields offset 17, generation 0, in
		// use.
		for (int i = 0; i < 10; i++) {
			if (Character.isDigit(decodedEntry[i])) {
				offset += decodedEntry[i];
			}
		}
		this.offset = Long.parseLong(offset);

		for (int i = 11; i < 16; i++) {
			if (Character.isDigit(decodedEntry[i])) {
				generation += decodedEntry[i];
			}
		}
		this.generation = Integer.parseInt(generation);
		char inUse = decodedEntry[17];
		// Any flag character other than 'f' or 'n' leaves inUseFlag as it was.
		switch (inUse) {
		case 'f':
			this.inUseFlag = 1;
			break;
		case 'n':
			this.inUseFlag = 0;
			break;
		default:
			break;
		}

		this.objectNumber = pObjectNumber;
	}

	/// <summary>
	/// Whether entry is compressed.
	/// </summary>
	/// <value><b>true</b> if the entry is compressed, otherwise <b>false</b>.
	/// </value>
	public final boolean isCompressed() {
		return compressed;
	}

	/// <summary>
	/// Formats entry. Adds specified value to the object's offset.
	/// </summary>
	/// <param name="offsetInFile">
	/// Value in bytes, which must be added to object's offset.
	/// </param>
	/// <returns>String representation of entry.</returns>
	public final String formatWithOffset(long offsetInFile) {
		// The pattern lays out a ten-digit offset, a space, a five-digit generation, a space, the
		// flag letter and CRLF, which is 20 characters in all. Only the written offset is shifted
		// by offsetInFile; the stored offset stays unchanged.
		String value = StringResources.formatMessage("{0:D10} {1:D5} {2}\r\n", offset + offsetInFile, generation,
				inUseFlag == 0 ? "n" : "f");
		// An offset or generation too wide for its padding makes the line longer than 20
		// characters, and this check turns that into InvalidStateException.
		if (value.length() > 20) {
			throw new InvalidStateException("Length of reference item longer then 20 bytes.");
		}
		return value;
	}

	/// <summary>Sets index in stream.</summary>
	/// <param name="value">Index in stream to set.</param>
	public final void setIndexInStream(int value) {
		// Used by encode only when the entry is compressed.
		indexInStream = value;
	}

	/// <summary>Sets stream object number.</summary>
	/// <param name="value">Stream object number to set.</param>
	public final void setStreamObjectNumber(int value) {
		streamObjectNumber = value;
	}

	/// <summary>
	/// Formats entry.
	/// </summary>
	/// <returns>String representation of entry.</returns>
	public final String format() {
		// Same layout as formatWithOffset, using the stored offset as it is.
		String value = StringResources.formatMessage("{0:D10} {1:D5} {2}\r\n", offset, generation,
				inUseFlag == 0 ? "n" : "f");
		if (value.length() > 20) {
			throw new InvalidStateException("Length of reference item longer then 20 bytes.");
		}
		return value;
	}

	/// <summary>Sets whether entry is compressed.</summary>
	/// <value><b>true</b> indicates that the entry is compressed. Otherwise, <b>false</b>.
	/// </value>
	public final void setCompressed(boolean value) {
		compressed = value;
	}

	/// <summary>The comparator of the XRefEntry.</summary>
	public static final class XRefEntryComparator implements Comparator {
		@Override
		public final int compare(Object obj0, Object obj1) {
			// Object numbers decide the order, and equal numbers fall back to generation, so 5 0
			// sorts before 5 1 and both sort after 4 2.
			int result = Int32Helper.compareInts(((XRefEntry) obj0).getObjectNumber(),
					((XRefEntry) obj1).getObjectNumber());
			if (result == 0) {
				return Int32Helper.compareInts(((XRefEntry) obj0).getGeneration(),
						((XRefEntry) obj1).getGeneration());
			}
			return result;
		}
	}

	/// <summary>Sets in use flag.</summary>
	/// <param name="value">In use flag to set.</param>
	public final void setInUseFlag(int value) {
		// format treats every value other than 0 as free.
		this.inUseFlag = value;
	}

	/// <summary>Sets offset of object in file.</summary>
	/// <param name="value">Offset to set.</param>
	public final void setOffset(long value) {
		offset = value;
	}

	/// <summary>Sets the new identifier to existing Entry.</summary>
	/// <param name="pObjectNumber">ID to set.</param>
	public final void assignObjectNumber(int pObjectNumber) {
		this.objectNumber = pObjectNumber;
	}

	/// <summary>If the entry referenced to the object not in use, sets key to next entry.</summary>
	/// <param name="nextNumber">The value to set.</param>
	public final void setNextFeedId(int nextNumber) {
		// encode writes this in place of the offset only while inUseFlag is 1 and the entry is not
		// compressed.
		this.nextFeedId = nextNumber;
	}

	/// <summary>Sets generation of object.</summary>
	/// <param name="value">Generation to set.</param>
	public final void setGeneration(int value) {
		generation = value;
	}

	/// <summary>
	/// Encodes entry for 1.5 version.
	/// </summary>
	/// <param name="entrySize">
	/// Size of Generation/Index in stream in bytes.
	/// </param>
	/// <param name="offsetSize">
	/// Size of Offset/Object Identifier.
	/// </param>
	/// <returns>Encoded entry.</returns>
	public final byte[] encode(int entrySize, int offsetSize) {
		// The layout is one type byte, then offsetSize bytes, then entrySize bytes, each field
		// big-endian; with entrySize 2 and offsetSize 3 the body is 6 bytes.
		byte[] body = new byte[entrySize + offsetSize + 1];
		// The type byte is 2 for a compressed entry, 1 for an in-use entry and 0 for a free one.
		if (compressed) {
			body[0] = 2;
		} else {
			body[0] = (byte) (inUseFlag == 0 ? 1 : 0);
		}
		byte[] offsetArray = new byte[offsetSize];

		for (int i = 0; i < offsetSize; i++) {
			if (compressed) {
				// Byte i takes bits from position (offsetSize - i - 1) * 8, so the most
				// significant byte comes first. For example, offset 0x1234 with offsetSize 3
				// encodes as 00 12 34, and higher bits that do not fit are dropped.
				offsetArray[i] = (byte) (streamObjectNumber >> ((offsetSize - i - 1) << 3));
			} else if (inUseFlag == 1) {
				offsetArray[i] = (byte) (nextFeedId >> ((offsetSize - i - 1) << 3));
			} else {
				offsetArray[i] = (byte) ((offset >> ((offsetSize - i - 1) << 3)) & 0xFF);
			}
		}
		int destIndex = 1;
		for (int i = 0; i < offsetSize; i++) {
			body[destIndex++] = offsetArray[i];
		}

		byte[] generationArray = new byte[entrySize];

		for (int i = 0; i < entrySize; i++) {
			if (compressed) {
				// The second field holds the index within the object stream for compressed entries
				// and the generation otherwise, encoded the same big-endian way.
				generationArray[i] = (byte) (indexInStream >> ((entrySize - i - 1) << 3));
			} else {
				generationArray[i] = (byte) (generation >> ((entrySize - i - 1) << 3));
			}
		}
		for (int i = 0; i < entrySize; i++) {
			body[destIndex++] = generationArray[i];
		}

		return body;
	}

	/// <summary>Transforms entry to string.</summary>
	/// <returns>String representation of entry.</returns>
	@Override
	public String toString() {
		return StringResources.formatMessage(
				"ID:{0}, Generation:{1}, Offset:{2}, IsCompressed:{3}, NextFeedId:{4}, "
						+ "StreamObjectID:{5}, IndexInStream:{6}, InUse:{7}",
				objectNumber, generation, offset, compressed, nextFeedId, streamObjectNumber, indexInStream,
				inUseFlag == 0 ? "n" : "f");
	}

	/// <summary>Returns stream object number, contains this object.</summary>
	/// <returns>Stream object number, containing this object.</returns>
	public final int getStreamObjectNumber() {
		return streamObjectNumber;
	}
}
