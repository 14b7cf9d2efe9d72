/*
 * Parses the core header from a byte array, choosing a 12-byte layout or a 16- or 40-byte layout
 * by length. writeFields writes the 40-byte field set back through a NumberWriter. readMatrix is a
 * separate step that reads an optional three-int matrix from a stream, selected by the rate value,
 * and grows the file size held in state[0]. ExtendedHeader and LargeHeader call the array
 * constructor and then read later offsets.
 */
package app.imaging.png;

import app.array2.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Base header holding the core fields and an optional three-value matrix.
 */
public class BaseHeader extends CommonHeader implements Cloneable {
	private int[] matrix;
	private long rate;
	private long scale;
	private int count;
	private int limit;
	private long baseOffset;
	private long extraValue;

	/**
	 * Creates header with default values.
	 */
	BaseHeader() {
		// Defaults are duration 40, height 32 and depth 1. Width, flags and all the fields from
		// rate onward stay 0.
		this.setDuration(40);
		this.setHeight(32);
		this.setDepth(1);
	}

	/**
	 * Creates header from byte array.
	 * 
	 * @param data the header bytes
	 */
	BaseHeader(byte[] data) {

		// A 12-byte array uses the short layout: readInt at offsets 4 and 6, and unsigned shorts
		// at 8 and 10. Arrays shorter than 12 bytes, or 13 to 15 bytes long, set no field at all.
		if (data.length == 12) {
			this.setDuration(ByteConverter.readUnsignedInt(data, 0));
			this.setWidth(ByteConverter.readInt(data, 4));
			this.setFlags(ByteConverter.readInt(data, 6));
			this.setDepth(ByteConverter.readUnsignedShort(data, 8));
			this.setHeight(ByteConverter.readUnsignedShort(data, 10));
		} else if (data.length > 12) {
			if (data.length >= 16) {
				this.setDuration(ByteConverter.readUnsignedInt(data, 0));
				this.setWidth(ByteConverter.readIntValue(data, 4));
				this.setFlags(ByteConverter.readIntValue(data, 8));
				this.setDepth(ByteConverter.readUnsignedShort(data, 12));
				this.setHeight(ByteConverter.readUnsignedShort(data, 14));

				// A 16-to-39-byte array sets only the five common fields. Rate through extraValue
				// are read only when all 40 bytes are present.
				if (data.length >= 40) {
					rate = ByteConverter.readUnsignedInt(data, 16);
					scale = ByteConverter.readUnsignedInt(data, 20);
					count = ByteConverter.readIntValue(data, 24);
					limit = ByteConverter.readIntValue(data, 28);
					baseOffset = ByteConverter.readUnsignedInt(data, 32);
					extraValue = ByteConverter.readUnsignedInt(data, 36);
				}
			}
		}
	}

	/**
	 * Writes header fields to stream.
	 * 
	 * @param stream the output stream
	 * @param header the header to write
	 */
	public static void writeFields(SubStream stream, BaseHeader header) {
		// Writes 40 bytes in the parse order: 16 bytes of common fields, then rate, scale, count,
		// limit, baseOffset and extraValue. Offset 4 gets getFlags, which returns the width field,
		// and offset 8 gets getFlags2, which returns flags, matching where the constructor reads
		// them. The matrix is not written.
		icc.stream.NumberWriter writer = new icc.stream.NumberWriter(stream);

		writer.writeUInt32(header.getDuration());
		writer.writeInt32(header.getFlags());
		writer.writeInt32(header.getFlags2());
		writer.writeUInt16(header.getDepth());
		writer.writeUInt16(header.getHeight());
		writer.writeUInt32(header.rate);
		writer.writeUInt32(header.scale);
		writer.writeInt32(header.count);
		writer.writeInt32(header.limit);
		writer.writeUInt32(header.baseOffset);
		writer.writeUInt32(header.extraValue);
	}

	/**
	 * Reads the three matrix values from the stream when the rate is 3 (12 bytes)
	 * or 6 (16 bytes) and grows the file size kept in state[0].
	 * 
	 * @param header the header to update
	 * @param state the file header
	 * @param stream the input stream
	 */
	public static void readMatrix(BaseHeader header, app.css.state.BitPosition[] state, SubStream stream) {
		int length = 0;

		// Only the low 32 bits of rate choose the case. A rate of 3 reads 12 bytes and a rate of 6
		// reads 16. Any other rate returns without reading the stream or changing the file size.
		switch ((int) (header.rate & 0xFFFFFFFF) ) {
			case 3:
				length = 12;
				break;
			case 6:
				length = 16;
				break;
			default:
				return;
		}

		byte[] data = new byte[length];

		stream.read(data, 0, data.length);
		// Only the first 12 bytes become matrix values. For a rate of 6 the last four bytes are
		// consumed from the stream and dropped.
		header.matrix = new int[] { ByteConverter.readIntValue(data, 0), ByteConverter.readIntValue(data, 4), ByteConverter.readIntValue(data, 8) };
		// state must hold a non-null element at index 0. The file size grows by the full buffer
		// length and wraps at 32 bits, so a size of 0xFFFFFFF8 plus 16 gives 8.
		state[0].fileSize = (state[0].fileSize & 0xFFFFFFFFL) + (data.length & 0xFFFFFFFFL) & 0xFFFFFFFFL;
	}

	/**
	 * Copies this header with all its fields, those of a subclass and the matrix included.
	 * 
	 * @return new header of the same class
	 */
	public final BaseHeader copy() {
		try {
			return (BaseHeader) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Parses base header from byte array.
	 * 
	 * @param data the header bytes
	 * @return new BaseHeader instance
	 */
	public static BaseHeader parseBase(byte[] data) {
		return new BaseHeader(data);
	}

	/**
	 * Creates empty base header with defaults.
	 * 
	 * @return new BaseHeader instance
	 */
	public static BaseHeader createBase() {
		return new BaseHeader();
	}

	/**
	 * Sets the rate value.
	 * 
	 * @param value the rate
	 */
	public final void setRate(long value) {
		rate = value;
	}

	/**
	 * Sets the count value.
	 * 
	 * @param value the count
	 */
	public final void setCount(int value) {
		count = value;
	}

	/**
	 * Gets the rate value.
	 * 
	 * @return the rate
	 */
	public final long getRate() {
		return rate;
	}

	/**
	 * Gets the scale value.
	 * 
	 * @return the scale
	 */
	public final long getScale() {
		return scale;
	}

	/**
	 * Gets the count value.
	 * 
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * Gets the extra value.
	 * 
	 * @return the extra value
	 */
	public final long getExtraValue() {
		return extraValue;
	}

	/**
	 * Gets the matrix values.
	 * 
	 * @return the matrix array
	 */
	public final int[] getMatrix() {
		return matrix;
	}

	/**
	 * Gets the base offset.
	 * 
	 * @return the offset
	 */
	public final long getBaseOffset() {
		return baseOffset;
	}

	/**
	 * Sets the scale value.
	 * 
	 * @param value the scale
	 */
	public final void setScale(long value) {
		scale = value;
	}

	/**
	 * Gets the limit value.
	 * 
	 * @return the limit
	 */
	public final int getLimit() {
		return limit;
	}

	/**
	 * Sets the limit value.
	 * 
	 * @param value the limit
	 */
	public final void setLimit(int value) {
		limit = value;
	}

	/**
	 * Sets the base offset.
	 * 
	 * @param value the offset
	 */
	public final void setBaseOffset(long value) {
		baseOffset = value;
	}

	/**
	 * Sets the extra value.
	 * 
	 * @param value the extra value
	 */
	public final void setExtraValue(long value) {
		extraValue = value;
	}

}
