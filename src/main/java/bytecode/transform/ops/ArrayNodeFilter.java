package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ArrayNodeB;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ArrayNodeFilter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
        ArrayNodeB arrayNodeB = new ArrayNodeB(nodes[0]);

        arrayNodeB.applyCursor(RectCodec.readRect(reader));

        int size = reader.readInt32();
        arrayNodeB.setNodes(PairArrayCodec.readPairArray(size, reader));

        nodes[0] = arrayNodeB;
        return true;
    }

    @Override
    public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
        ArrayNodeB arrayNodeB = TypeUtil.cast(baseNode, ArrayNodeB.class);

        RectCodec.writeRect(binaryWriter, arrayNodeB.getCursor());

        binaryWriter.writeInt(arrayNodeB.getNodes().length);
        PairArrayCodec.writePairs(binaryWriter, arrayNodeB.getNodes());
    }
}
