package font.table;

import app.arrays.StringHelper;
import app.collect.Types;

public class AnchorTable extends Table {

    private int format;

    private short xCoordinate;

    private short yCoordinate;

    private int anchorPoint = 0;

    private DeviceTableReader xDevice;

    private DeviceTableReader yDevice;

    AnchorTable(final long lockOffset2) {
        super(lockOffset2);
    }

    /** {@inheritDoc}
     *
     */
    @Override
    void readBody(final FontDataReader input, final Class<? extends Object> table) {
        // Anchor Format 1: Design units only
        // Type Name                  Description
        // uint16 anchorFormat        Format identifier: format = 1
        // int16  xCoordinate         Horizontal value, in design units
        // int16  yCoordinate         Vertical value, in design units
        // Anchor Format 2: Design units plus contour point
        // Type Name                  Description
        // uint16 anchorFormat        Format identifier: format = 2
        // int16  xCoordinate         Horizontal value, in design units
        // int16  yCoordinate         Vertical value, in design units
        // uint16 anchorPoint         Index to glyph contour point
        // Anchor Table format 3: Design units plus Device or VariationIndex tables
        // Type Name                  Description
        // uint16 anchorFormat        Format identifier: format = 3
        // int16  xCoordinate         Horizontal value, in design units
        // int16  yCoordinate         Vertical value, in design units
        // Offset16 (Device) xDeviceTable  Offset to Device table for X coordinate- from beginning of Anchor table (may be NULL Offset)
        // Offset16 (Device) yDeviceTable  Offset to Device table for Y coordinate- from beginning of Anchor table (may be NULL Offset)
        input.seek(Types.truncate(offset, 10));
        format = Types.toUnsigned(input.readUnsignedShort(), 8);
        if (format < 1 || format > 3) {
            throw new FontParseException5(StringHelper.formatMessage("incorrect format number = {0} for Anchor Table", Types.wrap(Integer.valueOf(format))));
        }
        xCoordinate = input.readShort();
        yCoordinate = input.readShort();
        if (format == 1) {
            return;
        }
        if (format == 2) {
            anchorPoint = input.readUnsignedShort();
            return;
        }
        final int deviceTableOffset1 = Types.toUnsigned(input.readUnsignedShort(), 8);
        final int deviceTableOffset2 = Types.toUnsigned(input.readUnsignedShort(), 8);
        xDevice = deviceTableOffset1 == 0 ? null : Table.load(new DeviceTableReader(Types.convert(Long.valueOf(Types.truncate(Long.valueOf(offset), 10) + deviceTableOffset1), 11)), input, DeviceTableReader.class);
        yDevice = deviceTableOffset2 == 0 ? null : Table.load(new DeviceTableReader(Types.convert(Long.valueOf(Types.truncate(Long.valueOf(offset), 10) + deviceTableOffset2), 11)), input, DeviceTableReader.class);
    }

}
