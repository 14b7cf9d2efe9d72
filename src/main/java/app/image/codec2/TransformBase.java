/*
 * Base for transforms that move pixel data from a LockedRaster's byte buffer into the image held
 * by PixelAccessor. apply is the entry point: it checks the size limits and format flags, then
 * calls decodeBits when the bitmap format equals the requested format, or convertPixels when they
 * differ. convertPixels walks the input in blocks and paints each one into the raster through
 * RasterPainter. Subclasses supply decodeBits and toArgb, and may override readSample.
 */
package app.image.codec2;

import app.canvas.Bitmap2;
import app.image.metafile.LockedRaster;
import app.image.stream.ByteStream;
import app.imaging.lock.LockSpec;
import app.imaging.lock.PixelAccessor;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import psd.error.AccessViolationException;
import psd.error.ArgumentException;

public abstract class TransformBase extends PixelAccessor implements ImageTransform {
    private LockedRaster lockedRaster;

    protected TransformBase(Bitmap2 bitmap2, LockSpec lockSpec, LockedRaster lockedRaster) {
        super(bitmap2, lockSpec);
        this.lockedRaster = lockedRaster;
    }

    /**
     * The default reads one byte per sample; subclasses with other sample layouts may override it.
     */
    protected int readSample(ByteStream byteStream) {
        return byteStream.readByte() & 0xFF;
    }

    protected abstract void decodeBits();

    protected void convertPixels() {
        BufferedImage image = getImage();
        WritableRaster raster = getRaster2();
        ColorModel colorModel = image.getColorModel();
        // One sample array shaped for the raster is created here and passed to RasterPainter for
        // the whole traversal.
        Object sampleArray = PixelAccessor.newSampleArray(raster);
        newRowReader(getInputBytes()).traverse(new RasterPainter(this, raster, colorModel, sampleArray));
    }

    protected abstract int toArgb(int index);

    protected final byte[] getInputBytes() {
        // The locked pixels must sit in a byte-array-backed buffer, because the cast throws
        // ClassCastException otherwise.
        return (byte[]) this.lockedRaster.getPixels().getValue().getData();
    }

    @Override
    public void apply() {
        boolean shouldProcess;
        LockedRaster lockedRaster = this.lockedRaster;
        // AccessViolationException is thrown only when bit 1 of the column stride is set and the
        // raster is taller or wider than the locked region; the width limit is waived for lock
        // format 197634.
        if (!isBit1Set(getColumnStride()) || ((lockedRaster.getWidth() <= this.width || getFormat() == 197634) && lockedRaster.getHeight() <= this.height)) {
            if (getFormat() == 1052676 && getBitmapFormat() != getFormat() && isBit1Set(getColumnStride())) {
                throw new ArgumentException("Parameter 'format' is not valid");
            }
            // With bit 1 clear, mismatched formats do no work at all; with bit 1 set, processing
            // always goes ahead.
            if (!isBit1Set(getColumnStride()) && getBitmapFormat() != getFormat()) {
                shouldProcess = false;
            } else {
                shouldProcess = true;
            }
            if (shouldProcess) {
                // Matching formats are copied directly; otherwise pixels are converted one by one.
                if (getBitmapFormat() == getFormat()) {
                    decodeBits();
                } else {
                    convertPixels();
                }
            }
        } else {
            throw new AccessViolationException();
        }
    }
}
