/*
 * Base for records whose data is a single 4-byte colour, read and written through RecordIO. clone
 * creates the runtime subclass through its no-argument constructor and wraps any failure in
 * AppFailure. It then gives the new record its own Color built from this colour's RGB value.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.awt.Color;
import java.io.IOException;

abstract class ColorDataBase extends MetaRecord
{
    Color color;

    @Override
    public final void read(byte [] data, int ptr, int recordSize) throws
        StorageException, IOException
    {
        color = RecordIO.readColor(data, ptr);
    }

    @Override
    protected final int getDataSize()
    {
        return 4;
    }

    @Override
    protected Object clone()
    {
        ColorDataBase lhs;

        try
        {
            lhs = (ColorDataBase) getClass().newInstance();
        }
        catch (Exception e)
        {
            throw new AppFailure(e.getMessage());
        }

        lhs.color = new Color(color.getRGB());
        return lhs;
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RecordIO.writeColor(data, ptr, color);
        return ptr + 4;
    }
}
