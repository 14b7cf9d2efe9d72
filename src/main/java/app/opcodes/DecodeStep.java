/*
 * Declares a step's two operations on a measurable section: reading blocks from a reader into an
 * array, reporting success as a boolean, and applying one section to a writer with a counter.
 */
package app.opcodes;

import app.imaging.Counter;
import app.imaging.Measurable;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public abstract class DecodeStep<T extends Measurable> {
    public abstract void applyStep(T secObj, BinaryWriter writer, Counter writerState);

    public abstract boolean readBlock(T[] blocks, BinaryReader reader, ResizeState state);
}
