/*
 * Decodes macroblock frame specs and several sub-records that the other builders share:
 * motion-vector and residual items, record headers and chained links. buildMacroblock reads fixed
 * fields, then uses the first integer as a flag mask. That mask decides whether a transform is
 * read and which items fill a two-slot array. buildChain reads a tag and dispatches to a position,
 * holder or target record. Each method reads sequentially from the caller's reader and advances
 * it, so calls must follow the stream layout.
 */
package app.codec.mapping;

import font.io.StreamArrayReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.LinkRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatVector;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FrameSpec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HolderLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Item;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntItem;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.RecordHeader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

class MacroBuilder {
    // Fields
    private final int flags;

    // Constructor
    public MacroBuilder(int flags) {
        this.flags = flags;
    }

    // Method
    public static FrameSpec buildMacroblock(BinaryReader r) {
        // Fields are read in a fixed stream order: two integers, a rectangle, two IntReader
        // values, then two more integers.
        FrameSpec json = new FrameSpec();
        json.setWidth(r.readInt32());
        json.setFlags(r.readInt32());
        json.attachBuffer(RectReader.readRect(r).copyRect());
        json.setCount(IntReader.read(r));
        json.setHeight(IntReader.read(r));
        json.setDepth(r.readInt32());
        json.setExtra(r.readInt32());

        // The first integer read, stored as width, becomes the flag mask for the rest of the
        // macroblock.
        MacroBuilder builder = new MacroBuilder(json.getWidth());

        ItemList2 header = new ItemList2();
        // Bit 0x0002 places a six-float transform ahead of the items.
        if ((builder.flags & 0x0002) > 0) {
            header.setHead(ParamReader.readSix(r));
        }

        // The array always has two slots, and any slot the branches below do not fill stays null.
        Item[] items = new Item[2];
        // Bits 0x0004, 0x0008 and 0x0010 choose the items. With 0x0004 clear and 0x0008 set,
        // 0x0010 chooses between one residual in slot 1 and residuals in both slots. With 0x0004
        // set and 0x0008 clear, slot 0 gets a motion vector, or a residual when 0x0010 is set.
        // Every other combination reads no items. For example, mask 0x000A reads a transform and
        // then a residual into slot 1.
        if ((builder.flags & 0x0004) == 0) {
            if ((builder.flags & 0x0008) == 0) {
                if ((builder.flags & 0x0010) == 0) {

                }
                else {
                }
            }
            else {
                if ((builder.flags & 0x0010) == 0) {
                    items[1] = buildResidual(r);
                }
                else {
                    items[0] = buildResidual(r);
                    items[1] = buildResidual(r);
                }
            }
        }
        else {
            if ((builder.flags & 0x0008) == 0) {
                if ((builder.flags & 0x0010) == 0) {
                    items[0] = buildMotionVector(r);
                }
                else {
                    items[0] = buildResidual(r);
                }
            }
            else {
                if ((builder.flags & 0x0010) == 0) {

                }
                else {
                }
            }
        }

        header.setItems(items);

        json.setHeader(header);
        return json;
    }

    public static IntItem buildMotionVector(BinaryReader r) {
        IntItem json = new IntItem();
        // The count read here sets the length of the arrays read after it.
        json.setOffset(r.readInt32());
        json.setValues(StreamArrayReader.readFloats(json.getOffset(), r));
        json.setValues(IntReader.readIntArray(json.getOffset(), r));
        return json;
    }

    public static FloatVector buildResidual(BinaryReader r) {
        FloatVector json = new FloatVector();
        json.setOffset(r.readInt32());
        // One count sets the length of both float reads, so positions and values are read with the
        // same length.
        json.setPositions(StreamArrayReader.readFloats(json.getOffset(), r));
        json.setValues(StreamArrayReader.readFloats(json.getOffset(), r));
        return json;
    }

    public static RecordHeader buildHeader(BinaryReader r) {
        RecordHeader json = new RecordHeader();
        // The header takes up a single 32-bit word, which is passed as-is to decode.
        json.decode(r.readInt32());
        return json;
    }

    public static ChainLink buildChain(BinaryReader binaryReader) {
        ChainLink json = new ChainLink();
        json.setLength(binaryReader.readInt32());

        LinkRecord variant = null;
        // Tags 1 to 5 each build a position record, passing the tag minus one to the factory (tag
        // 3 passes 2). The two large tags read either a holder rectangle or an index plus a path
        // block. Any other tag reads nothing more and leaves next null.
        switch (json.getLength()) {
            case 1: {
                PositionFactory data = new PositionFactory(0);
                variant = data.toPosition(binaryReader);
                break;
            }

            case 2: {
                PositionFactory data = new PositionFactory(1);
                variant = data.toPosition(binaryReader);
                break;
            }

            case 3: {
                PositionFactory data = new PositionFactory(2);
                variant = data.toPosition(binaryReader);
                break;
            }

            case 4: {
                PositionFactory data = new PositionFactory(3);
                variant = data.toPosition(binaryReader);
                break;
            }

            case 5: {
                PositionFactory data = new PositionFactory(4);
                variant = data.toPosition(binaryReader);
                break;
            }

            case 268435456: {
                HolderLink data = new HolderLink();
                data.setHolder(RectReader.readRect(binaryReader));
                variant = data;
                break;
            }

            case 268435457: {
                Target2 data = new Target2();
                data.setIndex(binaryReader.readInt32());
                data.setBlock(PathReader.read(binaryReader));
                variant = data;
                break;
            }
        }

        json.setNext(variant);
        return json;
    }
}
