/*
 * Decodes a brush-style record: a header, then an int type code that selects one of five body
 * layouts (0 to 4). The decoded body is stored as the state's index. The size given at
 * construction is used only by the table case. Case 3 reads a nested structure whose tag layout
 * and trailing config both depend on its rate field.
 */
package app.codec.mapping;

import app.array2.StringUtils2;
import font.error.FontException;
import image.png.util.BitFlags;

public class FillStyleReader
{
    private final int flags;
    public FillStyleReader(int flags)
    {
        this.flags = flags;
    }

    public final BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException read(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException state = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException();
        state.setHeader(MacroBuilder.buildHeader(reader));
        state.setCode(reader.readInt32());
        // Computed for every code, but only case 2 passes it on. For example, flags 40 gives 32
        // for the table reader.
        int skipSize = this.flags - 8;
        switch (state.getCode())
        {
            case 0:
                BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Offset plain = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Offset();
                plain.setOffset(IntReader.read(reader));
                state.setIndex(plain);
                break;
            case 1:
                BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CharStringTree pen = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CharStringTree();
                pen.setWidth(reader.readInt32());
                pen.setHeight(IntReader.read(reader));
                pen.setRoot(IntReader.read(reader));
                state.setIndex(pen);
                break;
            case 2:
                TableFactory properties = new TableFactory(skipSize);
                state.setIndex(properties.toTable(reader));
                break;
            case 3:
                BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TrackBox frame = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TrackBox();
                frame.setRate(reader.readInt32());
                frame.setChannels(reader.readInt32());
                frame.setMode(IntReader.read(reader));
                frame.attachBuffer(ChannelFactory.toChannelInfo(reader));
                frame.setDepth(reader.readInt32());
                frame.setTable(IntReader.readIntArray(frame.getDepth(), reader));
                // The low bit of the rate chooses the tag layout. Odd rates read a size-bounded
                // path block, and even rates read a counted channel array.
                if ((frame.getRate() & 1) == 1)
                {
                    BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlockTag blockTag = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlockTag();
                    blockTag.setSize(reader.readInt32());
                    long startPos = reader.getBaseStream().getPosition();
                    blockTag.setBlock(PathReader.read(reader));
                    // Reading fewer bytes than the declared size is accepted, but reading more
                    // throws. For example, size 20 with 24 bytes consumed fails.
                    int skipped = (int) (reader.getBaseStream().getPosition() - startPos);
                    if (skipped > blockTag.getSize())
                    {
                        throw new FontException("Stream position is out of object bounds.");
                    }
                    frame.setTag(blockTag);
                }
                else
                {
                    BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Color2 color = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Color2();
                    color.setCount(reader.readInt32());
                    // A count of zero or less leaves the points unset and reads nothing further.
                    if (color.getCount() > 0)
                    {
                        color.setPoints(ChannelFactory.toChannelArray(color.getCount(), reader));
                    }
                    frame.setTag(color);
                }
                // The config is read last, after the tag, and its builder is also keyed by the
                // rate.
                frame.setConfig(new PartBuilder(frame.getRate()).build(reader));
                state.setIndex(frame);
                break;
            case 4:
                BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FrameSpec macroblock = MacroBuilder.buildMacroblock(reader);
                state.setIndex(macroblock);
                break;
            default:
                // Codes outside 0 to 4 abort the read. The message names the code through the
                // BrushType enumeration.
                throw new FontException(StringUtils2.concatStrings("Unknown brush type: ", BitFlags.nameOfSingle(emf.plus.types.BrushType.class, state.getCode())));
        }
        return state;
    }
}
