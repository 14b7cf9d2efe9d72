/*
 * Base for converters that fill a locked buffer by walking the region block by block with a
 * visitor that subclasses supply.
 */
package app.image.codec2;

import app.imaging.lock.LockSpec;
import app.canvas.Bitmap2;
import app.image.stream.BlockIterator;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

public abstract class AbstractByteEncoder extends AbstractRasterConverter
{
    protected AbstractByteEncoder(Bitmap2 image, LockSpec area)
    {
        super(image, area);
    }

    protected abstract BlockVisitor createWriter();

    @Override
    protected void copyRaster(byte[] buffer)
    {
        final PixelCursor cursor = new PixelCursor(this.offsetX, this.offsetY, this.width, this.height, this.getImage());
        final ByteStream stream = this.newStream(buffer);

        // The cursor and the iterator get the same region bounds, so the visitor reads the image
        // pixel by pixel while the stream fills the buffer in step.
        new BlockIterator(this.offsetX, this.offsetY, this.width, this.height, cursor, stream).traverse(this.createWriter());
    }
}
