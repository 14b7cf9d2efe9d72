/*
 * Declares what an operand exposes: numeric readings, option and entry lists, a raw value, and
 * writing itself as bytes.
 */
package app.pdf.operators.content;

import app.stream.lexer.ByteWriter;
import app.collect.ItemList;

public interface CommandRegistry 
{
    double getDuration();
    ItemList<OptionBase> getOptions();
    int getCount();
    ItemList<CommandBase> getEntries();
    Object getValue();
    void writeTo(ByteWriter byteWriter);
    float getRatio();
}
