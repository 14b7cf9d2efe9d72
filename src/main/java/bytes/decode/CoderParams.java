/*
 * Immutable record of a position, length, flags and mode that the constructor sets once and the
 * getters read; whole_units is stored as flags, and each conditional assignment leaves its field
 * equal to its argument.
 */
package bytes.decode;

final class CoderParams {
	public CoderParams(int pos, int len, short whole_units, short mode) {
		if (this.position != pos) this.position = pos;
		if (this.length != len) this.length = len;
		if (this.flags != whole_units) this.flags = whole_units;
		if (this.mode != mode) this.mode = mode;
	}
	public final short getMode() {
		return this.mode;
	}
	public final int getPosition() {
		return this.position;
	}
	public final int getLength() {
		return this.length;
	}
	public final short getFlags() {
		return this.flags;
	}
	private int position;
	private int length;
	private short flags;
	private short mode;
}
