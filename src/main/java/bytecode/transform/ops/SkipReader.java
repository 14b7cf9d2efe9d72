/*
 * Passes over a record body on read by moving the stream position, and writes no bytes on write.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;

/**
 * Skips the record body when reading; writing only sets the counter.
 */
public class SkipReader extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader binaryReader, ResizeState resizeState) {
        // The body length is the table size less 8; a size of 20 moves the position forward by 12.
        int dataSize = tables[0].size() - 8;
        binaryReader.getBaseStream().setPosition(binaryReader.getBaseStream().position() + dataSize);
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        counter.count = 2;
    }
}
