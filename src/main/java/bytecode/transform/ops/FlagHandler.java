/*
 * Reads a WrapperNode2 by consuming one SizeCodec value that it does not store. On write it emits
 * no bytes and only sets the Counter's count to 2.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.WrapperNode2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.wire.codec.SizeCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;

/**
 * Reads a WrapperNode2; writing only sets the counter to 2.
 */
public class FlagHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        WrapperNode2 node = new WrapperNode2(nodeRef[0]);
        // The return value is discarded; the call only moves the reader past this field.
        SizeCodec.read(reader);
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        ctx.count = 2;
    }
}
