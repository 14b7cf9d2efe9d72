/*
 * Reads a value record whose valueFormat flags select which fields are present: up to four 16-bit
 * placement and advance values, followed by up to four 16-bit offsets to device tables. The
 * constructor checks the format. readBody reads the fields in flag order, then loads each nonzero
 * device offset, taken relative to baseOffset, through the inherited load method. When
 * hasLongValue is set, the reader position saved after the fields is restored once the device
 * tables are loaded.
 */
package font.table;

import app.arrays.OutOfRangeException;
import app.collect.Types;

public class ValueRecord extends Table {
	
	private int xPlacement;

	private int yPlacement;

	private int xAdvance;

	private int yAdvance;

	private DeviceTableReader xPlacementDevice = null;
	
	private DeviceTableReader yPlacementDevice = null;
	
	private DeviceTableReader xAdvanceDevice = null;
	
	private DeviceTableReader yAdvanceDevice = null;

	private int valueFormat;

	private long baseOffset;

	private boolean hasLongValue;

	ValueRecord(int valueFormat, long offset, long baseOffset, 
																boolean hasLongValue){
		super(offset);
		// Rejects the format when Types.findState returns 0 for it; this check runs after
		// super(offset), so the base part is already set up.
		if (Types.findState(Integer.valueOf(valueFormat), 8) == 0)
			throw new OutOfRangeException("ValueFormat passed for ValueRecord table must not be 0");
		this.valueFormat = valueFormat;	
		this.baseOffset = baseOffset;
		this.hasLongValue = hasLongValue;
	}
	
	/**
	 * The position after the fields is saved in v before the device tables are loaded through the
	 * same reader, and it is sought back afterwards only when hasLongValue is set; otherwise v is
	 * 0 and the reader stays wherever loading leaves it.
	 */
	@Override
	void readBody(FontDataReader reader, Class<? extends Object> pinned){
		// Seeks to the record's own offset unless the reader's length already equals what
		// Types.dataBuffer gives for it, so the fields are read from the start of the record.
		if (reader.getLength() != Types.dataBuffer(Long.valueOf(this.offset), 10))
			reader.seek(Types.toOffset(this.offset, 10));
		//if XPlacement used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(1), 8)) != 0)
			xPlacement = (short) reader.readUnsignedShort();
		//if YPlacement used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(2), 8)) != 0)
			yPlacement = (short) reader.readUnsignedShort();
		//if XAdvance used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(4), 8)) != 0)
			xAdvance = (short) reader.readUnsignedShort();
		//if YAdvance used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(8), 8)) != 0)
			yAdvance = (short) reader.readUnsignedShort();
		// Device offsets come after all four value fields, so these reads must follow them; an
		// offset of 0 means that device table is not loaded.
		int D = 0, W = 0;
		//if XPlacement device used
		if ((Types.castToInt(valueFormat, 8) & Types.castToInt(16, 8)) != 0)
			D = Types.castToInt(reader.readUnsignedShort(), 8);
		int U = 0, V = 0;
		//if YPlacement device used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(32), 8)) != 0)
			U = Types.castToInt(reader.readUnsignedShort(), 8);
		//if XAdvance device used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(64), 8)) != 0)
			V = Types.castToInt(reader.readUnsignedShort(), 8);
		//if YAdvance device used
		if ((Types.castToInt(Integer.valueOf(valueFormat), 8) & Types.castToInt(Integer.valueOf(-128), 8)) != 0)
			W = Types.castToInt(reader.readUnsignedShort(), 8);
		//saving reader position
		long v = hasLongValue ? reader.getLength() : 0;
		//loading devices
		if (D != 0)
			this.xPlacementDevice = 
				load(
							new DeviceTableReader(baseOffset + D), reader, DeviceTableReader.class);
		// Example: with baseOffset 100 and U = 20, the y placement device table is loaded at 120.
		if (U != 0)
			this.yPlacementDevice = 
				load(
							new DeviceTableReader(baseOffset + U), reader, DeviceTableReader.class);
		if (V != 0)
			this.xAdvanceDevice = 
				load(
							new DeviceTableReader(baseOffset + V), reader, DeviceTableReader.class);
		if (W != 0)
			this.yAdvanceDevice = 
			load(
						new DeviceTableReader(baseOffset + W), reader, DeviceTableReader.class);
		//restoring reader position
		if (v != 0)
			reader.seek(v);
	}
}
