/*
 * Base for short-sample converters whose block-visitor path always writes through a
 * LittleEndianWriter built on this converter.
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.stream.BlockIterator.BlockVisitor;

public abstract class CmykDecoderBase extends ShortPixelConverter
{
    protected CmykDecoderBase(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    @Override
    protected final BlockVisitor createWriter()
    {
        return new LittleEndianWriter(this);
    }
}
