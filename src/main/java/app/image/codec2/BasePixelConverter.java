/*
 * Drives per-pixel decoding: decodeBits wraps the input bytes in a stream and sets a PixelCursor
 * and a BlockIterator over the region given by offsetX, offsetY, width and height.
 * It then hands the iterator the visitor from createWriter, which each subclass supplies.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;
import app.image.stream.PixelCursor;

/**
 * Base class for all Locker implementations that are designed to read one pixel
 * at a time.
 */
public abstract class BasePixelConverter extends TransformBase {

    protected BasePixelConverter(Bitmap2 b, LockSpec lockSpec, LockedRaster raster) {
        super(b, lockSpec, raster);
    }

    @Override
    protected void decodeBits() {
        final PixelCursor cur =
                new PixelCursor(offsetX, offsetY, width, height, getImage());

        final ByteStream reader = newStream(getInputBytes());
        final BlockIterator itr = new BlockIterator(offsetX, offsetY, width, height, cur, reader);
        // The traversal is the whole decode, and what happens to each block depends entirely on
        // the visitor returned by createWriter.
        itr.traverse(createWriter());
    }

    @Override
    protected int toArgb(int pixel) {
        // The pixel is used as given, with no lookup applied.
        return pixel;
    }

    protected abstract BlockVisitor createWriter();
}
