/*
 * Base for the handlers kept in RecordRegistry, adding a shared header reader and a default
 * encoding step to DecodeStep.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord;

import app.opcodes.DecodeStep;
import app.imaging.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;

public abstract class RecordBase extends DecodeStep<Entity>
{

    // Reads the record header: type, flags, size and data size.
    public static void copyHeader(Entity effect, BinaryReader reader)
    {
        // Consumes exactly 12 bytes in this order: two 16-bit values, then two 32-bit values.
        effect.setKind(reader.readInt16());
        effect.setFlags(reader.readInt16());
        effect.setId(reader.readInt32());
        effect.setExtra(reader.readInt32());
    }

    @Override
    public void applyStep(Entity origin, BinaryWriter writer, Counter meta) {
        // Ignores origin and writer and only sets the counter to 2.
        meta.count = 2;
    }
}
