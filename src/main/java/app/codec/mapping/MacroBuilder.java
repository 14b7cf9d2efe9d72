package app.codec.mapping;

import font.io.StreamArrayReader;
import app.codec.params.AbstractValue;
import app.codec.params.BlockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatVector;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FrameSpec;
import app.codec.params.GlyphId;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HolderLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Item;
import app.codec.params.MotionVector;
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
        FrameSpec json = new FrameSpec();
        json.setWidth(r.readInt32());
        json.setFlags(r.readInt32());
        json.attachBuffer(RectReader.readRect(r).getData());
        json.setCount(IntReader.readInt(r));
        json.setHeight(IntReader.readInt(r));
        json.setDepth(r.readInt32());
        json.setExtra(r.readInt32());

        MacroBuilder builder = new MacroBuilder(json.getWidth());

        AbstractValue header = new AbstractValue();
        if ((builder.flags & 0x0002) > 0) {
            header.setTransform(ParamReader.readSix(r));
        }

        Item[] items = new Item[2];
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

    public static MotionVector buildMotionVector(BinaryReader r) {
        MotionVector json = new MotionVector();
        json.setMode(r.readInt32());
        json.setValues(StreamArrayReader.readFloats(json.getCount(), r));
        json.setIndices(IntReader.readIntArray(json.getCount(), r));
        return json;
    }

    public static FloatVector buildResidual(BinaryReader r) {
        FloatVector json = new FloatVector();
        json.setCount(r.readInt32());
        json.setValues(StreamArrayReader.readFloats(json.getCount(), r));
        json.setExtras(StreamArrayReader.readFloats(json.getCount(), r));
        return json;
    }

    public static RecordHeader buildHeader(BinaryReader r) {
        RecordHeader json = new RecordHeader();
        json.setMagic(r.readInt32());
        return json;
    }

    public static ChainLink buildChain(BinaryReader binaryReader) {
        ChainLink json = new ChainLink();
        json.setLength(binaryReader.readInt32());

        BlockInfo variant = null;
        switch (json.getLength()) {
            case 1: {
                CharStringTree data = new CharStringTree(0);
                variant = data.read(binaryReader);
                break;
            }

            case 2: {
                CharStringTree data = new CharStringTree(1);
                variant = data.read(binaryReader);
                break;
            }

            case 3: {
                CharStringTree data = new CharStringTree(2);
                variant = data.read(binaryReader);
                break;
            }

            case 4: {
                CharStringTree data = new CharStringTree(3);
                variant = data.read(binaryReader);
                break;
            }

            case 5: {
                CharStringTree data = new CharStringTree(4);
                variant = data.read(binaryReader);
                break;
            }

            case 268435456: {
                HolderLink data = new HolderLink();
                data.setHolder(RectReader.readRect(binaryReader));
                variant = data;
                break;
            }

            case 268435457: {
                GlyphId data = new GlyphId();
                data.setId(binaryReader.readInt32());
                data.setPath(PathReader.read(binaryReader));
                variant = data;
                break;
            }
        }

        json.setBlock(variant);
        return json;
    }
}
