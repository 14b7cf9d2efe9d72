/*
 * Template for fixed-width decoders: decodeStep checks that a whole unit remains, reads its bytes,
 * combines them into an int and passes it to writeUnit, with subclasses supplying unit width, byte
 * order and output rules.
 */
package app.runtime.system.text.core.codec.unicode.decoders;

import app.arrays.encoding.CodecOptions;

public abstract class UnitDecoder extends AbstractValue
{
	protected boolean bigEndian;

	protected UnitDecoder(boolean bigEndian, CodecOptions options)
	{
		super(options);
		this.bigEndian = bigEndian;
	}

	@Override
	protected final void decodeStep(CodecBuffer buffer)
	{
		if (!this.hasUnitAvailable(buffer))
		{
			// Fewer bytes than one unit remain, so the tail goes to handleTruncated unread.
			this.handleTruncated(buffer);
			return;
		}

		// readUnitBytes advances inputPos before writeUnit runs, which lets writeUnit recover the
		// raw bytes just behind inputPos.
		int unit = this.combineUnit(this.readUnitBytes(buffer));

		this.writeUnit(buffer, unit);
	}

	protected abstract boolean hasUnitAvailable(CodecBuffer buffer);

	protected abstract void writeUnit(CodecBuffer buffer, int unit);

	protected abstract int[] readUnitBytes(CodecBuffer buffer);

	protected abstract int combineUnit(int[] unitBytes);
}
