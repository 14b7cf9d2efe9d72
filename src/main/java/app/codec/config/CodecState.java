/*
 * Holds per-call settings as public mutable fields, with the constructor packing three ints into a
 * single long through Attributes.pack.
 */
package app.codec.config;

import app.arrays.Attributes;

public final class CodecState
{
	public int flags;
	public int lineCount;
	public int outputOffset;
	public int lineLength;
	public long packedValue;

	CodecState(final int flags, final int packFirst, final int packSecond, final int packThird, final int lineCount, final int outputOffset, final int lineLength)
	{
		this.flags = flags;
		this.lineCount = lineCount;
		this.outputOffset = outputOffset;
		this.lineLength = lineLength;
		// Only the packed long is stored; the three separate inputs are not kept in their own
		// fields.
		this.packedValue = new Attributes(packFirst, packSecond, packThird).pack();
	}
}
