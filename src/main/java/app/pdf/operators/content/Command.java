/*
 * Declares one parsed content operator: its name and operands, reading operands from an object
 * list, writing itself to a byte writer, and resetting for reuse.
 */
package app.pdf.operators.content;

import app.stream.lexer.ByteWriter;
import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;

public interface Command extends ResettableIterable, ValueProvider
{
    CommandRegistry getOperand(int index);
    int getArgCount();
    String getName();
    void writeTo(ByteWriter byteWriter);
    void readFrom(ObjectList list);
    void reset();

    /**
     * Replaces the operands: reset clears the current ones, then each value of the list becomes
     * an operand in list order.
     */
    default void setChildren(ObjectList operands) {
        reset();
        readFrom(operands);
    }
}
