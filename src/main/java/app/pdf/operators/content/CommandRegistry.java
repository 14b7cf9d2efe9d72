/*
 * Declares what an operand exposes: numeric readings, option and entry lists, a raw value, and
 * writing itself as bytes.
 */
package app.pdf.operators.content;

import app.stream.lexer.ByteWriter;
import app.pdf.core.system.runtime.generics.GenericList;

public interface CommandRegistry 
{
    double getDuration();
    GenericList<OptionBase> getOptions();
    int getCount();
    GenericList<CommandBase> getEntries();
    Object getValue();
    void writeTo(ByteWriter byteWriter);
    float getRatio();
}
