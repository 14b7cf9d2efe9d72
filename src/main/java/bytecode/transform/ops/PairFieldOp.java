/*
 * Decodes a CounterNode3 from a rect marker, an int length and a payload of that many bytes, then
 * replaces nodes[0] with it. Only decode is overridden here.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.node.TableDirectory;
import app.node.CounterNode3;

public class PairFieldOp extends PreviewStepBase
{
    public PairFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        CounterNode3 counterNode = new CounterNode3(nodes[0]);
        counterNode.visitMarker(RectCodec.readRect(reader));
        counterNode.setCount(reader.readInt32());
        // A negative length, or one beyond the stream size, throws before any payload bytes are
        // read. A length of 0 reads nothing.
        if(counterNode.getCount() < 0 || counterNode.getCount() > reader.getBaseStream().length()) {
            throw new IllegalStateException("Invalid payload length: " + counterNode.getCount());
        }
        // the payload bytes are read and discarded
        reader.readBytes(counterNode.getCount());
        nodes[0] = counterNode;
        return true;
    }
}
