/*
 * Converts a PanelNode to and from a rectangle header followed by two pairs, body then footer.
 * readBlock fills a new node that wraps holder[0] and stores it back. applyStep looks the node up
 * and writes the same three values in the same order.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.PanelNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link PanelNode} records.
 */
public class CompositeCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        PanelNode node = new PanelNode(holder[0]);
        node.visitHeader(RectCodec.readRect(reader));
        node.visitBody(PairArrays.readPair(reader));
        // Body must be read before footer because both use the same pair format, and only their
        // position tells them apart.
        node.visitFooter(PairArrays.readPair(reader));
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        PanelNode node = ComponentLookup.lookup(holder, PanelNode.class);
        RectCodec.writeRect(writer, node.getHeader());
        PairArrays.writePair(writer, node.getBody());
        PairArrays.writePair(writer, node.getFooter());
    }
}
