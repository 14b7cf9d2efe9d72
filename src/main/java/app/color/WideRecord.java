/*
 * Final Duplicable record holding a long timestamp and short flags, each stored and returned as
 * given with no checks.
 */
package app.color;

import app.render.emf.Duplicable;

public final class WideRecord extends Duplicable {

	private long timestamp;

	private short flags;

	public WideRecord() {
	}

	public final short getFlags() {
		return flags;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long aLong) {
		this.timestamp = aLong;
	}

	public final void setFlags(short aShort) {
		this.flags = aShort;
	}
}
