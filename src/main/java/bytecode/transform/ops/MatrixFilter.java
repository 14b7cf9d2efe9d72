package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.SlotListNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class MatrixFilter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
        SlotListNode slotListNode = new SlotListNode(nodes[0]);

        slotListNode.visitHeader(RectCodec.readRect(reader));
        int size = reader.readInt32();

        slotListNode.setSlots(PairArrays.readPairs(size, reader));
        nodes[0] = slotListNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {
        SlotListNode slotListNode = TypeUtil.cast(baseNode, SlotListNode.class);

        RectCodec.writeRect(binaryWriter, slotListNode.getHeader());
        binaryWriter.writeInt(slotListNode.getSlots().length);

        PairArrays.writePairs(binaryWriter, slotListNode.getSlots());
    }
}
