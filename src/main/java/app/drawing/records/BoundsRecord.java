/*
 * Base for records whose whole payload is one bounding rectangle: read decodes it, and writeTo
 * encodes it, both using the fixed 16-byte length that getSize reports.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import app.errors.MappingException;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class BoundsRecord extends BaseRecord
{
    protected Rectangle bounds;

    @Override
    public void load( byte[] bytes, int i, int size )
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect( bytes, i );
    }

    @Override
    public int write( byte[] bytes, int offset )
    {
        ByteCodec.writeRect( bytes, offset, bounds );

        return offset + 16;
    }

    @Override
    public int getDataSize()
    {
        // 004 is octal 4, so this gives 16 bytes.
        return 004 * 4;
    }
}
