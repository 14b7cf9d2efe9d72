/*
 * Wraps an Android Bitmap as an image and gives raw pixel access through a lock/unlock cycle.
 * lockBits copies a rectangle of pixels into a RasterBuilder. unlockBits replaces the backing
 * bitmap with a fresh one, decodes the raster's data as 1-bit indexed, 8-bit grey or raw values,
 * and writes the rectangle back. Backing bitmaps are ARGB_8888 unless four bytes per pixel would
 * reach the global size limit, in which case RGB_565 is used.
 */
package app.graphics.bitmap;

import app.arrays.BufferHelper;
import app.arrays.Identifier;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.exception.BufferCopier;
import app.image.raster.RasterBuilder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ArgbBitmap extends BitmapImage
{
    /**
     * Static, so every constructor call replaces the one map that all instances share.
     */
    private static Map<Integer, ?> slotMap;

    public ArgbBitmap(int w, int h)
    {
        this(w, h, 137224);
    }

    public ArgbBitmap(int w, int h, int maxImageSize)
    {
        slotMap = new HashMap<Integer, Object>() {{
            put(0, new Object()
            {

            });
            put(1, new Object()
            {

            });
            put(2, new Object()
            {

            });
            put(3, new Object()
            {

            });
            put(4, new Object()
            {

            });
            put(5, new Object()
            {

            });
            put(6, new Object()
            {

            });
            put(7, new Object()
            {

            });
        }};
        // The backing bitmap is created before sizeLimit is set, and createBackingBitmap checks
        // BitmapHelper's global limit rather than maxImageSize.
        setBitmap(createBackingBitmap(w, h));

        sizeLimit = maxImageSize;
    }

    public ArgbBitmap(BitmapImage img)
    {
        // The superclass receives the other image's Bitmap object itself.
        super(img.getBitmap());
        slotMap = new HashMap<Integer, Object>() {{
            put(0, new Object()
            {

            });
            put(1, new Object()
            {

            });
            put(2, new Object()
            {

            });
            put(3, new Object()
            {

            });
            put(4, new Object()
            {

            });
            put(5, new Object()
            {

            });
            put(6, new Object()
            {

            });
            put(7, new Object()
            {

            });
        }};
    }

    /**
     * Indexes other than 0 and 1 throw ArrayIndexOutOfBoundsException; every output pixel is fully
     * opaque.
     */
    private static int[] indexesToArgb(int[] pixels)
    {
        int[] newPixels = new int[pixels.length];
        //  do mapping: index 0 is white, index 1 is black
        ArgbColor[] colors = new ArgbColor[2];
        colors[0] = new ArgbColor();
        colors[1] = new ArgbColor();

        ArgbColor.fromArgb(255, 255, 255, 255).copyTo(colors[0]);
        ArgbColor.fromArgb(255, 0, 0, 0).copyTo(colors[1]);
        for (int i = 0; i < pixels.length; i ++)
        {
            newPixels[i] = colors[pixels[i]].toAndroidColor();
        }
        return newPixels;
    }

    private static Bitmap createBackingBitmap(int w, int h)
    {
        try
        {
            Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

            // Fall back to RGB_565 when a 4 bytes per pixel bitmap would exceed the limit.
            if (!BitmapHelper.isBelowLimit(w, h, 4))
                bitmapConfig = Bitmap.Config.RGB_565;

            return Bitmap.createBitmap(w, h, bitmapConfig);
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is rethrown as a RuntimeException carrying its message and cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Copies the pixels of an area of the image into a raster.
     *
     * @param rect  The area of the image which is to be copied.
     * @param flags Not used.
     * @param format The format of the raster.
     * @return Raster object, or null when out of memory.
     */
    public RasterBuilder lockBits(Rectangle2 rect, int flags, int format)
    {
        try
        {
            // Holds one int per pixel of the requested rectangle, so a 3×2 rectangle gives 6
            // entries.
            int[] colors = new int[rect.getWidth() * rect.getHeight()];

            this.getPixels(colors, 0, rect.getWidth(), rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
            // The raster is sized to the whole image from getWidth2 and getHeight2, while colors
            // holds only the rectangle's pixels.
            RasterBuilder raster = new RasterBuilder(this.getWidth2(), this.getHeight2(), format, colors);
            raster.setPalette(rect);
            return raster;
        }
        catch (OutOfMemoryError e)
        {
            Log.e("ASPOSE", "com.aspose.pdf.internal.ms.System.Drawing.Bitmap.lockBits(Rectangle, int, int)", e);
            return null;
        }
    }

    /**
     * Four bytes per stride unit; it scales computeStride into the byte pitch copied for 1-bit
     * data.
     */
    private final static int PixelCount = 4;

    /**
     * Writes the pixels of a raster back into a new backing bitmap.
     *
     * @param locker The raster obtained from a call to lockBits.
     */
    public void unlockBits(RasterBuilder locker)
    {
        // A fresh bitmap holding a copy of the old pixels replaces the old one first, so
        // everything outside the raster's bounds is kept.
        Bitmap previousBitmap = getBitmap();
        Bitmap backingBitmap = createBackingBitmap(getWidth2(), getHeight2());
        new Canvas(backingBitmap).drawBitmap(previousBitmap, 0, 0, null);
        setBitmap(backingBitmap);

        Rectangle2 rect = locker.getPalette();
        int w = rect.getWidth();
        int h = rect.getHeight();
        Identifier id = locker.getRaster();
        int[] pixels = new int[locker.computeStride()];
        int pitch = locker.computeStride() * PixelCount;
        // :NOTE: Copy the raw image data into the pixel buffer
        {
            SystemArray idData = SystemArray.wrapVector(id.getValue().getValue());
            SystemArray bitmapPixels = SystemArray.wrapVector(pixels);

            // Copies idData.size() elements starting at the raster's offset; for types other than
            // the two handled below, these raw values are what setPixels writes.
            BufferHelper.copy(idData, id.getValue().getOffset(), bitmapPixels, 0, idData.size());
        }
        // :NOTE: The main idea - get bitmap RGB pixels according original bitmap data type.
        {
            BitmapImage.extractGreen(locker.getType());
            locker.getRowBytes();

            // 1 bit per pixel
            if (locker.getType() == 196865)
            {
                // Bytes needed for w one-bit pixels, rounded up: w = 10 gives 1 + 1 = 2.
                int packedRowBytes = w / 8 + (w % 8 == 0 ? 0 : 1);
                int arraySize = locker.computeStride();
                byte[] indexes = new byte[locker.computeStride()];

                // :NOTE: copy raw data to indexes array, skipping the row padding
                {
                    byte[] temp = new byte[pitch];
                    BufferCopier.copy(id, temp, 0, pitch);

                    // Drops each row's padding: whenever j reaches a multiple of packedRowBytes, i
                    // skips ahead by getRowBytes() − packedRowBytes. With 2 packed bytes and 4 row
                    // bytes, temp[0], temp[1], temp[4] and temp[5] are kept.
                    for (int i = 0, j = 0; i < pitch && j < arraySize; i++, j++)
                    {
                        if (i > 0 && j % packedRowBytes == 0)
                        {
                            i += locker.getRowBytes() - packedRowBytes;
                        }
                        if (i < pitch && j < arraySize)
                            indexes[j] = (byte) (temp[i] & 0xFF);
                    }
                }

                int cl = rect.getLeft();
                int ct = rect.getTop();
                int scanlineBytes = locker.getRowBytes();

                int rightX = cl + w;
                int bottomY = ct + h;
                // Bounds are compared against the rectangle's own size, so both cl and ct must be
                // 0 for the check below to pass.
                int originalWidth = w;
                int originalHeight = h;

                // Validate for bad coordinates.
                if (cl < 0 || rightX < cl || rightX > originalWidth ||
                        ct < 0 || bottomY < ct || bottomY > originalHeight)
                {
                    throw new ArrayIndexOutOfBoundsException("Invalid coordinates.");
                }

                {
                    // :NOTE: extract indexes
                    int[] pixels1 = new int[w * h];

                    // idx runs across all rows, filling pixels1 row by row from the top.
                    for(int y = ct, idx = 0; y < bottomY; y++)
                    {
                        for(int x = cl; x < rightX; x++)
                        {
                            // take pixel and get indexes
                            if (x >= 0 && y >= 0 && x < w && y < h)
                            {
                                // The bit for column ix sits at position 7 − (ix & 7) of its byte,
                                // with the leftmost pixel in the highest bit; column 10 reads bit
                                // 5 of byte 1 in its row.
                                int ix = x + 0;
                                // :NOTE: This is the MSB layout
                                int inByte = indexes[y * packedRowBytes + ix / 8] & 0xFF;
                                int inBitMask = 8 - (ix & 7);
                                inBitMask -= 1;
                                pixels1[idx++] = inByte >> inBitMask & 1;
                            }
                            else
                            {
                                throw new ArrayIndexOutOfBoundsException("Coordinate out of bounds!");
                            }

                        }
                    }

                    // :NOTE: convert indexes to argb values
                    {
                        // pixels now refers to a new w·h array of opaque black and white values.
                        pixels = indexesToArgb(pixels1);
                    }
                }
            }
            // one byte per pixel
            else if (locker.getType() == 198659)
            {
                // The raster's data is cast to byte[], one grey level per pixel.
                byte[] indexes = (byte[]) locker.getRaster().getValue().getValue();

                // convert grey values to argb values
                for (int i = 0; i < indexes.length; i++)
                {
                    int value = indexes[i];
                    // The signed byte is masked back to 0..255 and copied into red, green and blue
                    // at full alpha; grey 0x80 becomes 0xFF808080.
                    pixels[i] = ArgbColor.fromArgb(255, 0xFF & value, 0xFF & value, 0xFF & value).getArgb();
                }
            }
            // Writes the rectangle back at its own left and top, using its width as the row
            // stride.
            setPixels(pixels, 0, rect.getWidth(), rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
        }
    }

    public ArgbColor getPixelColor(int x, int y)
    {
        // Reads the pixel as an Android color int and splits it into components, giving a plain
        // ARGB color.
        int color = getBitmap().getPixel(x, y);
        return ArgbColor.fromArgb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
    }
}
