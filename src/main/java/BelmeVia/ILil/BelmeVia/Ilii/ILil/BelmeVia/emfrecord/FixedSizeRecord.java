/*
 * Encodes entities as fixed 12-byte records through the inherited RecordEncoder flow.
 * writeEntities looks up a RecordRegistry handler for each entity's kind and passes both to
 * encodeRecord, while writeHeader stamps offsets on the entity and writeBody emits its four
 * fields.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord;

import app.imaging.Counter;
import app.imaging.Measurable;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.bytecode.writer.RecordEncoder;
import app.graphics.shapes.Entity;

public class FixedSizeRecord extends RecordEncoder
{
    public FixedSizeRecord(BinaryWriter writer, Counter meta) {
        super(writer, meta);
    }

    @Override
    protected final void writeBody(BinaryWriter writer, Measurable value)
    {
        Entity record = (Entity)value;
        // Two 16-bit and two 32-bit values make 2 + 2 + 4 + 4 = 12 bytes, the size getRecordSize
        // reports.
        writer.writeShort(record.getKind());
        writer.writeShort(record.getFlags());
        writer.writeInt(record.size());
        writer.writeInt(record.getExtra());
    }

    @Override
    public int getRecordSize() {
        return 12;
    }

    @Override
    protected final void writeHeader(Measurable value, int position)
    {
        Entity record = (Entity)value;
        // With position 40, the id becomes 52 (12 + 40) and extra becomes 40.
        record.setId(getRecordSize() + position);
        record.setExtra(position);
    }

    public void writeEntities(Entity[] entities)
    {
        // Entities are handed on in array order, and an empty array writes nothing.
        for (int i = 0; i < entities.length; ++i)
        {
            Entity entity = entities[i];
            RecordBase recordType = RecordRegistry.findRecordType(entity.getKind());
            encodeRecord(recordType, entity);
        }
    }
}
