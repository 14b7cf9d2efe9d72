/*
 * Lock converter that maps each requested index through the 32-bit index table of FormatMapper.
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.format.FormatMapper;

public class Int32PixelConverter extends AnnotationPredicate
{
    public Int32PixelConverter(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final int mapIndex(int index)
    {
        return FormatMapper.map32BitIndex(index);
    }
}
