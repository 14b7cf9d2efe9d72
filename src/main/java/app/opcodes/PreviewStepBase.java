/*
 * Builds a width-and-height section by reading width then height as 32-bit integers; applying the
 * step ignores the section and writer and only sets the counter to 2, leaving block reading to
 * subclasses.
 */
package app.opcodes;

import app.imaging.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;

public abstract class PreviewStepBase extends DecodeStep<TableDirectory> {
    // Dimensions
    public static TableDirectory fromReader(BinaryReader reader) {
        TableDirectory section = new TableDirectory();
        section.setWidth(reader.readInt32());
        section.setIndex(reader.readInt32());
        return section;
    }

    @Override
    public void applyStep(TableDirectory section, BinaryWriter writer, Counter phase) {
        phase.count = 2;
    }
}
