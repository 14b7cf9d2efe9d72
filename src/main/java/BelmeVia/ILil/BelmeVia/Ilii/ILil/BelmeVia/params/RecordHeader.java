/*
 * Holds a magic value and a version packed into one 32-bit integer, both starting from fixed
 * defaults.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;

/**
 * Этот класс предоставляет доступ к набору данных, записанных в 32-битном
 * значении.
 */
public final class RecordHeader extends LinkRecord {
	private int magic = 900097; // 0xdbc01
	private int version = 2;

	public final int getVersion() {
		return version;
	}

	public final int getMagic() {
		return magic;
	}

	public RecordHeader() {
		super();
	}

	/**
	 * The upper 20 bits must equal 900097 or ArgumentOutOfRangeException is thrown before version
	 * changes; the low 12 bits become the version, so top bits 900097 with low bits 5 yield
	 * version 5.
	 */
	public final void decode(final Object value) {
		final int intValue = TypeUtil.castTo(value, int.class);

		var magicValue = (int) ((intValue & 0xfffff000L) >> 12);
		if (magicValue == 900097) {
			this.magic = magicValue;
		} else {
			throw new ArgumentOutOfRangeException("value");
		}

		final int versionValue = intValue & 4095; // 00000000 00000000 00001111 11111111
		this.version = versionValue;
	}
}
