/*
 * Static entry points that obtain a TextCodec by numeric index or by name, leaving the lookup
 * itself to TextCodec.
 */
package app.model.factory;

import app.encoding.TextCodec;

public final class ValueFactory
{
    public static TextCodec forIndex(int index)
    {
        return TextCodec.fromIndex(index);
    }

    public static TextCodec forName(String name)
    {
        return TextCodec.fromName(name);
    }
}
