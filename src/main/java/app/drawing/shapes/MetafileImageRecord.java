/*
 * Handles a two-short record. When drawn, it looks up a region by the second value, saves the
 * Renderer state and applies that region with the first value as the mode. getDataSize, read and
 * write all use the same four-byte layout.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class MetafileImageRecord extends MetaRecord
{
	private short firstValue;
	private short secondValue;

	@Override
	public final short getTypeCode()
	{
		return (short) 0x0228;
	}

	@Override
	protected final int getDataSize()
	{
		return 4; // length of two shorts
	}

	@Override
	public final void read(byte[] data, int offset, int length) throws StorageException
	{
		firstValue = RecordIO.readShort(data, offset);
		offset += 2;
		secondValue = RecordIO.readShort(data, offset);
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		// The lookup happens before saveState, so a missing region throws without leaving a saved
		// state behind.
		RectRegion stateMap = context.getRegion(secondValue);
		if (stateMap == null)
		{
			throw new StorageException("MetafileImage broken.");
		}
		context.saveDc();
		context.selectObject(firstValue);
		context.fillRegion(stateMap, -1);
		// The combine mode is reset to -1 after the region is applied, then the superclass
		// continues drawing.
		context.restoreDc(-1);
		super.draw(context, options, count);
	}

	@Override
	protected final Object clone()
	{
		MetafileImageRecord metafileImageRecord;
		try
		{
			metafileImageRecord = (MetafileImageRecord) this.getClass().newInstance();
		}
		catch (Exception exception)
		{
			throw new AppFailure(exception.getMessage());
		}
		metafileImageRecord.secondValue = secondValue;
		metafileImageRecord.firstValue = firstValue;
		return metafileImageRecord;
	}

	@Override
	public final int write(byte[] payload, int offset)
	{
		RecordIO.writeShort(payload, offset, firstValue);
		offset += 2;
		RecordIO.writeShort(payload, offset, secondValue);
		offset += 2;
		return offset;
	}
}
