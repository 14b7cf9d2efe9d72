/*
 * Builds a Sprite from a stream where a bit mask, given at construction, decides which optional
 * fields are present. read tests the bits from 1 up to 4096 in ascending order and reads each
 * present field in that same order, so the stream layout must follow it. Fields whose bits are
 * clear are left unset on the Sprite. Bits 2048 and 4096 carry nested records that recurse through
 * FrameBuilder.create.
 */
package app.codec.mapping;

import font.error.FontException;
import font.io.StreamArrayReader;

final class FieldOptions
{
    private final int flags;
    public FieldOptions(int flags)
    {
        this.flags = flags;
    }

    // Each bit of flags marks an optional field that follows in the stream.
    public final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Sprite read(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Sprite draw = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Sprite();
        // Each mask here is a single positive bit, so "> 0" means the bit is set. For example,
        // flags 18 (16 + 2) reads the index and then the scale.
        if ((this.flags & 1) > 0)
        {
            draw.setTransform(ParamReader.readSix(reader));
        }
        if ((this.flags & 2) > 0)
        {
            draw.setIndex(reader.readInt32());
        }
        if ((this.flags & 4) > 0)
        {
            draw.setMaxIndex(reader.readInt32());
        }
        if ((this.flags & 8) > 0)
        {
            draw.setDuration(reader.readInt32());
        }
        if ((this.flags & 16) > 0)
        {
            draw.setScale(reader.readSingle());
        }
        if ((this.flags & 32) > 0)
        {
            draw.setPriority(reader.readInt32());
        }
        if ((this.flags & 64) > 0)
        {
            draw.setCount(reader.readInt32());
        }
        if ((this.flags & 128) > 0)
        {
            draw.setRotation(reader.readSingle());
        }
        if ((this.flags & 256) > 0)
        {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Handler2 block = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Handler2();
            block.setOffset(reader.readInt32());
            // The int stored as the offset is reused as the element count. A value of 3 consumes
            // three floats right after it.
            block.setValues(StreamArrayReader.readFloats(block.getOffset(), reader));
            draw.setHandler(block);
        }
        if ((this.flags & 512) > 0)
        {
            draw.setLayer(reader.readInt32());
        }
        if ((this.flags & 1024) > 0)
        {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatBlock block2 = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatBlock();
            block2.setCount(reader.readInt32());
            block2.setValues(StreamArrayReader.readFloats(block2.getCount(), reader));
            draw.setData(block2);
        }
        if ((this.flags & 2048) > 0)
        {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IndexedLink link = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IndexedLink();
            link.setIndex(reader.readInt32());
            // The child record is parsed in place, so its bytes must directly follow the index
            // int.
            link.setChild(FrameBuilder.create(reader));
            draw.setTarget(link);
        }
        if ((this.flags & 4096) > 0)
        {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChildSlot childSlot = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChildSlot();
            childSlot.setIndex(reader.readInt32());
            // The index read above is treated as the byte size of the child record. The position
            // before and after parsing gives the bytes actually consumed.
            long startPos = reader.getBaseStream().getPosition();
            childSlot.setChild(FrameBuilder.create(reader));
            int skipped = (int) (reader.getBaseStream().getPosition() - startPos);
            // Any mismatch throws FontException, whether the child used fewer or more bytes than
            // declared.
            if (childSlot.getIndex() != skipped)
            {
                throw new FontException("Readed more bytes than the object size.");
            }
            draw.setList(childSlot);
        }
        return draw;
    }
}
