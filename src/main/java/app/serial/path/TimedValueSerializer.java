/*
 * Encodes a ModelValue as a presence flag followed by its stamp and its value, and decodes that
 * same layout back, so write and read must keep the fields in the same order.
 */
package app.serial.path;

import serial.registry.ValueCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.model3.ModelValue;

public class TimedValueSerializer implements ValueCodec
{
    @Override
    public final void write(final Object value, final BinaryWriter writer) {
        // The leading boolean lets null round-trip: read sees false and returns null without
        // consuming anything further.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        final ModelValue timedValue = (ModelValue)value;
        writer.writeIntFromLong(timedValue.getStamp());
        writer.writeInt(timedValue.getValue());
    }
    
    @Override
    public final Object read(final BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        final long timestamp = reader.readUInt32();
        final int value2 = reader.readInt32();
        final ModelValue timedValue = new ModelValue();
        timedValue.setStamp(timestamp);
        timedValue.setValue(value2);
        return timedValue;
    }
}
