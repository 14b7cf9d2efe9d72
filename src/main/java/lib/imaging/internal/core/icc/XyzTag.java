/*
 * Reads one XYZ value from an ICC reader. After the signature check and one skipped word, three
 * signed 16.16 numbers become floats.
 */
package lib.imaging.internal.core.icc;

final class XyzTag extends LutBase {
	private GlyphIdConstants xyz = new GlyphIdConstants();

	@Override
	public final void read(final IccReader r) {
		lock = (int) r.readUInt32();
		checkSignature();
		r.readUInt32();
		// values are stored as 16.16 fixed-point numbers
		xyz.x = ((float) r.readInt32()) / 0x10000;
		// For example, a raw value of 0x00018000 divided by 0x10000 gives 1.5.
		xyz.y = ((float) r.readInt32()) / 0x10000;
		xyz.z = ((float) r.readInt32()) / 0x10000;
	}

	public final GlyphIdConstants getXyz() {
		return xyz;
	}

	protected final void checkSignature() {
		// type signature 'XYZ '
		if (lock != 0x58595A20) {
			throw new InvalidProfileException();
		}
	}
}
