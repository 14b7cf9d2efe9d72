/*
 * Reads four bytes per pixel in R, G, B, A order and repacks them into one ARGB int, forcing full
 * alpha for one format; blocks are written by a ReorderedPixelWriter.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.imaging.lock.LockSpec;
import app.image.metafile.LockedRaster;
import app.image.stream.BlockIterator.BlockVisitor;
import app.image.stream.ByteStream;

public class RgbaPixelConverter extends BasePixelConverter {

    public RgbaPixelConverter(Bitmap2 bitmap, LockSpec lockSpec, LockedRaster raster) {
        super(bitmap, lockSpec, raster);
    }

    @Override
    protected final int readSample(ByteStream reader) {
        int r = reader.readByte() & 255;
        int g = reader.readByte() & 255;
        int b = reader.readByte() & 255;
        int a = reader.readByte() & 255;

        // format 139273 is always written opaque
        if (getFormat() == 139273) {
            a = 0xFF;
        }
        // Alpha goes to the top byte and red to the bottom, so bytes 0x10, 0x20, 0x30, 0x40 yield
        // 0x40302010.
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    @Override
    protected BlockVisitor createWriter() {
        return new ReorderedPixelWriter(this);
    }
}
