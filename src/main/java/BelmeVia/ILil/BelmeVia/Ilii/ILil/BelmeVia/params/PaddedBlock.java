/*
 * Header-carrying block whose computePaddedSize derives a byte size from count, flags and items,
 * then pads it to a multiple of 4 and stores that padding.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import app.array2.ObjectArray;

public final class PaddedBlock extends HeaderRecord {
	private ObjectArray header2;
	
	private short kind;
	private short flags;
	
	/**
	 * Заполняющие байты для выравнивания размера до 4 байтов.
	 */
	private byte[] padding;
	
	private int count;
	private BaseUnit[] items;

	public final int getCount() {
		return count;
	}
	
	public final ObjectArray getHeader3() {
		return header2;
	}
	
	public final byte[] getPadding() {
		return padding;
	}
	
	public final void setHeader3(final ObjectArray value) {
		this.header2 = value;
	}
	
	public final void setCount(final int value) {
		this.count = value;
	}
	
	public final void setItems(final BaseUnit[] value) {
		this.items = value;
	}
	
	/**
	 * Example: count 3, flags 0 and a non-empty items array give 12 + 24 = 36, plus 3 is 39, 39 %
	 * 4 is 3, so one padding byte makes 40.
	 */
	public final int computePaddedSize() {
		int size = 12;

		if (this.count > 0) {
			// Eight bytes per count when flag 0x800 is set or 0x4000 is clear, otherwise four; a
			// count of zero or less adds nothing.
			size += ((flags & 0x800) > 0 || (flags & 0x4000) == 0)
					? this.count << 3
					: this.count << 2;
		}

		if (this.items != null && this.items.length > 0) {
			// Adds count, not items.length.
			size += count;
		}

		int diff = size % 4;
		// When size is already a multiple of 4, padding is left untouched and keeps any earlier
		// value.
		if (diff != 0) {
			padding = new byte[4 - diff];
			if (padding != null) {
				size += padding.length;
			}
		}

		return size;
	}
	
	public final short getKind() {
		return kind;
	}
	
	public final short getFlags() {
		return flags;
	}
	
	public final void setPadding(final byte[] value) {
		this.padding = value;
	}
	
	public final BaseUnit[] getItems() {
		return items;
	}
	
	public final void setFlags(final short value) {
		this.flags = value;
	}
	
	public final void setKind(final short value) {
		this.kind = value;
	}
}
