/*
 * FloatBoundsRecord whose entries use compact handling, with type code 97.
 */
package app.drawing.records;

public final class FloatRecord extends FloatBoundsRecord {
	@Override
	protected final boolean isCompact() {
		return true;
	}

	@Override
	public final int getType() {
		return 97;
	}

}
