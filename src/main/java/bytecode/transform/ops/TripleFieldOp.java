/*
 * Round-trips a LinkNode as a rect position followed by a start pair and an end pair. Decode wraps
 * nodes[0], reads the three fields in that order and replaces nodes[0]. Encode writes them in the
 * same order, so a change to the order on one side must be made on the other as well.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.LinkNode;

public class TripleFieldOp extends PreviewStepBase {
    public TripleFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        LinkNode link = new LinkNode(nodes[0]);
        link.applyPositionTo(RectCodec.readRect(reader));
        link.applyStartTo(PairArrays.readPair(reader));
        link.applyEndTo(PairArrays.readPair(reader));
        nodes[0] = link;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        // This is a plain cast, so a node that is not a LinkNode throws ClassCastException.
        LinkNode link = (LinkNode)node;
        RectCodec.writeRect(writer, link.getPosition());
        PairArrays.writePair(writer, link.getStart());
        PairArrays.writePair(writer, link.getEnd());
    }
}
