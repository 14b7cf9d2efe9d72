/*
 * Holds the 14-byte header fields and writes them in one fixed order to either a byte array or a
 * BinaryWriter.
 */
package css.values.Size;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class DictLookup {
	/**
	 * Writes signature, length, the two reserved shorts and offset little-endian through ByteUtil.
	 * That is 14 bytes, and the shared cursor advances by the same amount.
	 */
	public final void writeTo(byte[] buf, int[] offset) {
		ByteUtil.writeShort(buf, offset, this.signature);
		ByteUtil.writeInt(buf, offset, this.length);
		ByteUtil.writeShort(buf, offset, this.reserved1);
		ByteUtil.writeShort(buf, offset, this.reserved2);
		ByteUtil.writeInt(buf, offset, this.offset);
	}

	/**
	 * Setter for data length.
	 * 
	 * @param len Data length value.
	 * 
	 * @see #writeTo(byte[], int[])
	 * @see #writeFields(BinaryWriter)
	 */
	public final void setLength(int len) {
		this.length = len;
	}

	private short signature;
	private int length;
	private short reserved1;
	private short reserved2;
	private int offset;

	{
		// The instance initializer sets the signature on every new instance. The reserved fields
		// have no setters, so they stay 0.
		this.signature = 0x4D42; // signature
	}

	/**
	 * Write bitmap header fields to BinaryWriter.
	 * 
	 * @param writer BinaryWriter
	 */
	public final void writeFields(BinaryWriter writer) {
		// Keeps the same field order as writeTo, so both outputs carry identical headers.
		writer.writeShort(this.signature);
		writer.writeInt(this.length);
		writer.writeShort(this.reserved1);
		writer.writeShort(this.reserved2);
		writer.writeInt(this.offset);
	}

	/**
	 * Setter for image data offset.
	 * 
	 * @param offset Image data offset value.
	 * @see #writeTo(byte[], int[])
	 */
	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
