/*
 * Converts between raw pixel records held in MetadataEntry and bitmaps. decode and
 * applyTwoColorMask build a new Bitmap2, while encode reads one back into a byte array. Each one
 * locks the whole raster, walks it row by row with its own source or target cursor, and unlocks it
 * before returning. checkDimensions guards the width and height taken from a record before they
 * are cast to int. resize and scale redraw an image at a new size through a RenderContext and
 * leave the raw records alone.
 */
package app.image.convert;

import imaging.psd.core.engine.nodes.MetadataEntry;
import app.canvas.AbstractImageWriter;
import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.canvas.IntDimension;
import app.canvas.IntRect;
import app.canvas.RenderContext;
import imaging.exceptions.ImageFormatException;
import app.image.metafile.DrawContext;
import app.image.metafile.LockedRaster;
import app.arrays.TypeUtil;
import app.array2.TimeSpan;
import app.memory.BufferUtil;

public final class PixelConverter {
    /**
     * Returns null when the record or its data is null. Otherwise the data must hold padded rows
     * of three bytes per pixel and no palette, or Font2 is thrown.
     */
    public static AbstractImageWriter decode(MetadataEntry rawImage) {
        if (rawImage == null || rawImage.getData() == null) {
            return null;
        }
        byte[] buffer = rawImage.getData();
        long imageWidth = rawImage.getWidth();
        long imageHeight = rawImage.getHeight();
        checkDimensions(imageWidth, imageHeight);
        // Source rows hold 3 bytes per pixel and are padded to a multiple of 4 bytes.
        long rowBytes = (imageWidth * 3 + 3) & ~3L;
        // The last row need not carry its padding. Width 5, height 3 gives rowBytes 16 and a
        // requirement of 16 * 2 + 15 = 47 bytes.
        long requiredBytes = imageHeight == 0 ? 0 : rowBytes * (imageHeight - 1) + imageWidth * 3;
        if (buffer.length < requiredBytes) {
            throw new ImageFormatException("Image data is shorter than the image dimensions require.");
        }
        Bitmap2 bitmap = new Bitmap2((int) rawImage.getWidth(), (int) rawImage.getHeight());
        if (rawImage.getPalette() != null) {
            throw new ImageFormatException("Image with color palette is not supported.");
        }
        LockedRaster raster = bitmap.lockBits(new IntRect(0, 0, bitmap.getWidth5(), bitmap.getHeight4()), 3, bitmap.getPixelFormat());
        // The step between destination pixels is this value divided by 8, so width is a row's
        // length in destination bytes.
        int i = AbstractImageWriter.getBitsPerPixel(bitmap.getPixelFormat()) / 8;
        int height = raster.getHeight();
        int width = raster.getWidth() * i;
        int offset = raster.getStride();
        int stride = 0;
        TimeSpan dataD = raster.getPixels();
        for (int y = 0; y < height; y++) {
            int stride2 = stride;
            int stride3 = y * offset;
            for (int x = 0; x < width; x += i) {
                int index = stride2 + 1;
                // Each source triple is copied in the same byte order into the first three bytes
                // of the destination pixel. The fourth byte is set to 0xFF.
                BufferUtil.putByte(dataD, stride3 + x, buffer[stride2]);
                int index2 = index + 1;
                BufferUtil.putByte(dataD, (stride3 + x) + 1, buffer[index]);
                BufferUtil.putByte(dataD, (stride3 + x) + 2, buffer[index2]);
                BufferUtil.putByte(dataD, (stride3 + x) + 3, (byte) -1);
                stride2 = index2 + 1;
            }
            // Source rows are padded to a multiple of 4 bytes.
            int stride4 = stride2 % 4;
            if (stride4 > 0) {
                stride2 += 4 - stride4;
            }
            stride = stride2;
        }
        bitmap.unlockBits(raster);
        return bitmap;
    }

    /**
     * Values are kept within 0..Integer.MAX_VALUE so the later int casts lose nothing, and the
     * long products computed from them cannot overflow.
     */
    private static void checkDimensions(long width, long height) {
        if (width < 0 || height < 0 || width > Integer.MAX_VALUE || height > Integer.MAX_VALUE) {
            throw new ImageFormatException("Invalid image dimensions.");
        }
    }

    public static AbstractImageWriter scale(AbstractImageWriter image, IntDimension size) {
        // Always uses blend mode 5. All other settings are those of resize.
        return resize(image, size, 5);
    }

    /**
     * Builds a new bitmap of the target size with the source's DPI, then draws the whole source
     * into it. The draw context and graphics are disposed in finally blocks, including when
     * drawing throws.
     */
    public static AbstractImageWriter resize(AbstractImageWriter image, IntDimension size, int interpolationMode) {
        IntRect rectangle = new IntRect(0, 0, size.getWidth(), size.getHeight());
        AbstractImageWriter result = new Bitmap2(size.getWidth(), size.getHeight());
        result.setResolution(image.getDpiX(), image.getDpiY());
        RenderContext graphics = RenderContext.fromImage(result);
        try {
            graphics.setStrokeWidth(1);
            graphics.setRenderHint(2);
            graphics.setBlendMode(interpolationMode);
            graphics.setInterpolation(2);
            graphics.setJoinStyle(2);
            DrawContext attributes = new DrawContext();
            try {
                attributes.setMode(3);
                // The source rectangle covers the whole input image, so the image is stretched or
                // shrunk to fill size.
                graphics.drawRoundRect(image, rectangle.copy(), 0, 0, image.getWidth5(), image.getHeight4(), 2, attributes);
                return result;
            } finally {
                attributes.dispose();
            }
        } finally {
            graphics.dispose();
        }
    }

    public static MetadataEntry encode(AbstractImageWriter image) {
        Bitmap2 sourceImage;
        MetadataEntry imageResource = new MetadataEntry();
        // Masking with 4294967295L widens the int to long without sign extension.
        imageResource.setWidth(image.getWidth5() & 4294967295L);
        imageResource.setHeight(image.getHeight4() & 4294967295L);
        // Any image that is not a Bitmap2 is first copied into a new Bitmap2 so that its bits can
        // be locked.
        if (TypeUtil.isInstance(image, Bitmap2.class)) {
            sourceImage = (Bitmap2) image;
        } else {
            sourceImage = new Bitmap2(image);
        }
        LockedRaster raster = sourceImage.lockBits(new IntRect(0, 0, sourceImage.getWidth5(), sourceImage.getHeight4()), 3, sourceImage.getPixelFormat());
        int i = AbstractImageWriter.getBitsPerPixel(sourceImage.getPixelFormat()) / 8;
        int height = raster.getHeight();
        int width = raster.getWidth() * i;
        // The buffer is sized from the source raster's bytes per row times height. The loop writes
        // only three bytes per pixel plus row padding.
        imageResource.setData(new byte[(width * height)]);
        byte[] buffer = imageResource.getData();
        int stride = 0;
        TimeSpan dataD = raster.getPixels();
        for (int y = 0; y < height; y++) {
            int stride2 = stride;
            int stride3 = raster.getStride() * y;
            for (int x = 0; x < width; x += i) {
                int index = stride2 + 1;
                // Only the first three bytes of each pixel are copied, so the fourth byte is
                // dropped.
                buffer[stride2] = BufferUtil.getByte(dataD, stride3 + x);
                int index2 = index + 1;
                buffer[index] = BufferUtil.getByte(dataD, (stride3 + x) + 1);
                buffer[index2] = BufferUtil.getByte(dataD, (stride3 + x) + 2);
                stride2 = index2 + 1;
            }
            // Target rows are padded to a multiple of 4 bytes.
            int stride4 = stride2 % 4;
            if (stride4 > 0) {
                stride2 += 4 - stride4;
            }
            stride = stride2;
        }
        sourceImage.unlockBits(raster);
        return imageResource;
    }

    /**
     * Builds a bitmap from a one-bit-per-pixel mask. Set bits take color and clear bits take
     * subColor, and every pixel gets alpha 0xFF. A null record or null data returns null.
     */
    public static AbstractImageWriter applyTwoColorMask(MetadataEntry rawImage, ArgbColor subColor, ArgbColor color) {
        if (rawImage == null || rawImage.getData() == null) {
            return null;
        }
        long maskWidth = rawImage.getWidth();
        long maskHeight = rawImage.getHeight();
        checkDimensions(maskWidth, maskHeight);
        // One bit per pixel is needed. A 10×10 mask therefore needs at least 13 bytes, since 12 *
        // 8 = 96 < 100.
        if ((long) rawImage.getData().length * 8 < maskWidth * maskHeight) {
            throw new ImageFormatException("Image data is shorter than the image dimensions require.");
        }
        Bitmap2 bitmap = new Bitmap2((int) rawImage.getWidth(), (int) rawImage.getHeight());
        LockedRaster raster = bitmap.lockBits(new IntRect(0, 0, bitmap.getWidth5(), bitmap.getHeight4()), 3, bitmap.getPixelFormat());
        int i = AbstractImageWriter.getBitsPerPixel(bitmap.getPixelFormat()) / 8;
        int height = raster.getHeight();
        int width = raster.getWidth() * i;
        ArgbColor color2 = new ArgbColor();
        int index = 0;
        // index runs on across rows without padding, so the mask bits are packed continuously. Bit
        // 10 is bit 2 of byte 1.
        for (int y = 0; y < height; y++) {
            int stride = raster.getStride() * y;
            int x = 0;
            while (x < width) {
                int[] numArr = {index};
                ArgbColor color3 = (ArgbColor) subColor.copy();
                ArgbColor color4 = (ArgbColor) color.copy();
                // One mask bit per pixel, least significant bit first.
                boolean on = (rawImage.getData()[index / 8] & 255 & (1 << (numArr[0] % 8))) > 0;
                numArr[0] = numArr[0] + 1;
                if (on) {
                    color3 = color4;
                }
                color3.copyTo(color2);
                index = numArr[0];
                TimeSpan dataD = raster.getPixels();
                // The color is written as blue, green, red, then opaque alpha.
                BufferUtil.putByte(dataD, stride + x, color2.getBlue());
                BufferUtil.putByte(raster.getPixels(), (stride + x) + 1, color2.getGreen());
                BufferUtil.putByte(raster.getPixels(), (stride + x) + 2, color2.getRed());
                BufferUtil.putByte(raster.getPixels(), (stride + x) + 3, (byte) -1);
                x += i;
            }
        }
        bitmap.unlockBits(raster);
        return bitmap;
    }
}
