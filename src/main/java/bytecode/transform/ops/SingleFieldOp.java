/*
 * Round-trips a LinkNode2 whose only field is a link pair, read and written by PairCodec. Decode
 * wraps nodes[0], sets the link, puts the node back into the caller's array slot and always
 * returns true. Encode casts the node through TypeUtil and writes the link back.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.node.TableDirectory;
import app.node.LinkNode2;

public class SingleFieldOp extends PreviewStepBase
{
    public SingleFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        LinkNode2 link = new LinkNode2(nodes[0]);
        link.visitLink(PairCodec.readPair(reader));
        nodes[0] = link;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        PairCodec.writePair(writer, TypeUtil.cast(node, LinkNode2.class).getLink());
    }
}
