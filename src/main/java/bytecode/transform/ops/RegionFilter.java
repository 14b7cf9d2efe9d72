package bytecode.transform.ops;

import app.audio.decoder.ColorCodec;
import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.BufferNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class RegionFilter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
        BufferNode bufferNode = new BufferNode(nodes[0]);

        bufferNode.applyBuffer(PairArrays.readPair(reader));

        bufferNode.setIndex(ColorCodec.readColor(reader));    // index

        int count = reader.readInt32();
        bufferNode.setCount(count);  // count

        nodes[0] = bufferNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
        BufferNode bufferNode = TypeUtil.cast(baseNode, BufferNode.class);

        PairArrays.writePair(binaryWriter, bufferNode.getBuffer());

        ColorCodec.writeColor(binaryWriter, bufferNode.getIndex());

        binaryWriter.writeInt(bufferNode.getCount());
    }
}
