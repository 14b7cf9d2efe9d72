/*
 * Base for table serializers: build wraps a new byte sink in a binary writer, lets the subclass's
 * writeTo fill it, and returns the sink.
 */
package app.codec.stream;

import app.file.ByteSink;
import canvas.model.BinaryWriter;

public abstract class CffFontBuilder
{
    final ByteSink build()
    {
        ByteSink byteSink = new ByteSink();
        BinaryWriter binaryWriter = new BinaryWriter(byteSink);
        writeTo(binaryWriter);
        return byteSink;
    }
    
    abstract void writeTo(final BinaryWriter binaryWriter);
}
