/*
 * Round-trips a NodeArrayHolder as an int count, that many Dimensions read or written by
 * SizeCodec, and eight trailing bytes. Decode wraps nodes[0], reads the sizes and skips the
 * trailing bytes, so the reader ends exactly where encode's output ends. Encode writes the count,
 * then each size, then eight zero bytes.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.wire.codec.SizeCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.codec.model.Dimensions;
import app.node.TableDirectory;
import app.node.NodeArrayHolder;

public class ArrayHolderOp extends PreviewStepBase
{
    public ArrayHolderOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        NodeArrayHolder holder = new NodeArrayHolder(nodes[0]);
        int count = reader.readInt32();
        // The count is checked against the stream length before the array is built, so a corrupt
        // value such as -5 throws instead of failing during allocation. A count of zero gives an
        // empty array.
        if(count < 0 || count > reader.getBaseStream().length()) {
            throw new IllegalStateException("Invalid size count: " + count);
        }
        Dimensions[] sizes = new Dimensions[count];

        for(int index = 0; index < count; ++index) {
            sizes[index] = SizeCodec.read(reader);
        }

        holder.setNodes(sizes);
        // skip the 8 padding bytes that encode writes after the sizes
        reader.getBaseStream().seek(8L, 1);
        nodes[0] = holder;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        NodeArrayHolder holder = TypeUtil.cast(node, NodeArrayHolder.class);
        writer.writeInt(holder.getNodes().length);
        Dimensions[] sizes = holder.getNodes();

        for(int index = 0; index < sizes.length; ++index) {
            SizeCodec.write(writer, sizes[index]);
        }

        byte[] padding = new byte[8];
        writer.writeBytes(padding);
    }
}
