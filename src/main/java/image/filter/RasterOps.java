/*
 * Pixel loops and clipping helpers for the filters in this package. The clip helpers size the area
 * to draw. blendRows paints a solid colour through a multi-level alpha mask, and resampleRows
 * copies a scaled source through the mask with gamma correction. Both loops read their offsets and
 * counts from Rect2 and RectangleF getters and their per-level weights from 16.16 fixed-point
 * tables built in GammaFilter. Mask samples at or above the full level copy outright, smaller
 * non-zero samples blend, and zero samples leave the pixel untouched.
 */
package image.filter;

import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.collections2.ResizableList;

public final class RasterOps {

    /**
     * Caps only the upper end at 255; negative input is returned unchanged.
     */
    private static int clampByte(int $x) {
        return $x < 256 ? $x : 255;
    }

    /**
     * Returns the smallest of the three heights and writes the smallest of the three widths to
     * areaWidth[0]. For a 100x80 image, a 50x60 mask and 70-wide, 90-tall bounds, it returns 60
     * and sets the width to 50.
     */
    public static int clipRegion(AlphaMask mask, Bounds b, int[] areaWidth, ImageBuffer imageBuffer) {
        int areaHeight = imageBuffer.getHeight();
        if (mask.getHeight() < areaHeight) {
            areaHeight = mask.getHeight();
        }
        if (b.getHeight() < areaHeight) {
            areaHeight = b.getHeight();
        }
        areaWidth[0] = imageBuffer.getWidth();
        if (mask.getWidth() < areaWidth[0]) {
            areaWidth[0] = mask.getWidth();
        }
        if (b.getWidth() < areaWidth[0]) {
            areaWidth[0] = b.getWidth();
        }
        return areaHeight;
    }

    /**
     * Computes how many mask rows and columns land on img after shifting by the offsets, and
     * returns true when there is nothing to draw: a null colour, or a clipped size of zero or
     * less. A 10-row mask at y offset 15 over a 20-row image gives min(25, 20) minus 15, so 5
     * rows; at offset -3 it gives 7.
     */
    public static boolean clipSource(AlphaMask a, int aMutatedOffsetX, int aMutatedOffsetY, Integer aMutatedColor, int[] aMutatedHeight, int[] aMutatedWidth, ImageBuffer img) {
        aMutatedWidth[0] = (aMutatedHeight[0] = 0);
        if (aMutatedColor == null) {
            return true;
        }
        aMutatedHeight[0] = a.getHeight() + aMutatedOffsetY;
        if (aMutatedHeight[0] > img.getHeight()) {
            aMutatedHeight[0] = img.getHeight();
        }
        if (aMutatedOffsetY > 0) {
            aMutatedHeight[0] -= aMutatedOffsetY;
        }
        aMutatedWidth[0] = a.getWidth() + aMutatedOffsetX;
        if (aMutatedWidth[0] > img.getWidth()) {
            aMutatedWidth[0] = img.getWidth();
        }
        if (aMutatedOffsetX > 0) {
            aMutatedWidth[0] -= aMutatedOffsetX;
        }
        return (aMutatedHeight[0] <= 0) || (aMutatedWidth[0] <= 0);
    }

    /**
     * The target Rect2 supplies the row count (getX), column count (getWidth), starting
     * destination offset (getY) and starting mask index (getHeight). The source Rect2 supplies the
     * full level (getX) and the blue, green and red fill bytes.
     */
    public static void blendRows(AlphaMask a, Rect2 spanPositionTarget, ImageBuffer source1Img, Rect2 spanPositionSource, int[] i, byte[] e) {
        int y = spanPositionTarget.getY();
        int spanWidth = spanPositionTarget.getHeight();
        byte[] destData = source1Img.getData();
        int destR = source1Img.getRedIndex();
        int destG = source1Img.getGreenIndex();
        int destB = source1Img.getBlueIndex();
        int destBytesPerPixel = source1Img.getBytesPerPixel();
        int destStride = source1Img.getRowStride();
        int srcStride = a.getRowStride();
        int rowCount = spanPositionTarget.getX();
        int columnCount = spanPositionTarget.getWidth();
        for (int row = 0; row < rowCount; row++) {
            int rowStart = y * destBytesPerPixel;
            for (int column = 0; column < columnCount; column++) {
                int v = a.getSample(spanWidth + column);
                if (v != 0) {
                    if (v >= spanPositionSource.getX()) {
                        destData[rowStart + destB] = (byte)spanPositionSource.getY();
                        destData[rowStart + destG] = (byte)spanPositionSource.getWidth();
                        destData[rowStart + destR] = (byte)spanPositionSource.getHeight();
                    }
                    else {
                        // 16.16 fixed-point blend of the existing pixel with the fill colour
                        int alphaScaled = i[v];
                        // i[v] is the share kept by the existing pixel, and the rest goes to the
                        // fill colour. With 4 levels and v 1, the caller's table gives 49152, so
                        // an existing 200 blended with fill 0 becomes 200 * 49152 >> 16 = 150.
                        int alphaBackground = 65536 - alphaScaled;
                        destData[rowStart + destB] = (byte)RasterOps.clampByte((destData[rowStart + destB] & 0xff) * alphaScaled + spanPositionSource.getY() * alphaBackground >> 16);
                        destData[rowStart + destG] = (byte)RasterOps.clampByte((destData[rowStart + destG] & 0xff) * alphaScaled + spanPositionSource.getWidth() * alphaBackground >> 16);
                        destData[rowStart + destR] = (byte)RasterOps.clampByte((destData[rowStart + destR] & 0xff) * alphaScaled + spanPositionSource.getHeight() * alphaBackground >> 16);
                    }
                }
                rowStart += destBytesPerPixel;
            }
            // The destination steps by the buffer stride and the mask index by the mask stride, so
            // both move to the next row together.
            y += destStride;
            spanWidth += srcStride;
        }
    }

    /**
     * A null rectangle means the whole bounds and returns the bounds instance itself, not a copy.
     * A rectangle reaching past any edge throws ArgumentException.
     */
    public static Bounds requireWithin(Bounds rectangle, Bounds bounds) {
        if (rectangle != null) {
            if ((rectangle.getLeft() < bounds.getLeft()) || (rectangle.getTop() < bounds.getTop()) || (rectangle.getRight() > bounds.getRight()) || (rectangle.getBottom() > bounds.getBottom())) {
                throw new ArgumentException(StringUtils2.concat("rectangle out of bounds", "bounds=(", Integer.toString(rectangle.getLeft()), ",", Integer.toString(rectangle.getTop()), ",", Integer.toString(rectangle.getRight()), ",", Integer.toString(rectangle.getBottom()), "),rect=(", Integer.toString(bounds.getLeft()), ",", Integer.toString(bounds.getTop()), ",", Integer.toString(bounds.getRight()), ",", Integer.toString(bounds.getBottom()), ")"));
            }
        }
        else {
            rectangle = bounds;
        }
        return rectangle;
    }

    /**
     * s supplies the starting row fraction (getWidth), starting column fraction (getLeft), source
     * step (getTop) and full mask level (getHeight). src holds the source at index 0 and the image
     * written at index 1, while destImg only provides the row stride used to step through the
     * source.
     */
    public static void resampleRows(AlphaMask a, ImageBuffer destImg, Rect2 spanPositionDest, ResizableList<ImageBuffer> src, RectangleF s, int[] gammaTable, int[] i) {
        float fRowOffset = s.getWidth();
        int destOffset = spanPositionDest.getY();
        ImageBuffer srcImg = src.getItem(0);
        ImageBuffer destImg2 = src.getItem(1);
        byte[] srcData = srcImg.getData();
        byte[] destData = destImg2.getData();
        int destR = destImg2.getRedIndex();
        int destG = destImg2.getGreenIndex();
        int destB = destImg2.getBlueIndex();
        int srcR = srcImg.getRedIndex();
        int srcG = srcImg.getGreenIndex();
        int srcB = srcImg.getBlueIndex();
        int destBytesPerPixel = destImg2.getBytesPerPixel();
        int srcBytesPerPixel = srcImg.getBytesPerPixel();
        int rowCount = spanPositionDest.getX();
        int columnCount = spanPositionDest.getHeight();
        // The caller passes the level count minus one, which is also the length of i, so every
        // sample that reaches the blend indexes within i.
        int fullLevel = TypeUtil.floatToInt(s.getHeight());
        for (int row = 0; row < rowCount; row++) {
            int srcOffset = (destOffset + spanPositionDest.getWidth()) * srcBytesPerPixel;
            double fColumnOffset = s.getLeft();
            int destRowStart = destImg2.getRowStart(row) * destBytesPerPixel;
            int maskRowStart = a.getRowStart(row);
            for (int column = 0; column < columnCount; column++) {
                int v = a.getSample(maskRowStart + column);
                if (v > 0) {
                    if (v >= fullLevel) {
                        destData[destRowStart + destR] = srcData[srcOffset + srcR];
                        destData[destRowStart + destG] = srcData[srcOffset + srcG];
                        destData[destRowStart + destB] = srcData[srcOffset + srcB];
                    }
                    else {
                        // 16.16 fixed-point blend of the gamma-corrected source with the destination
                        int alphaScaled = i[v];
                        byte srcRed = srcData[srcOffset + srcR];
                        byte srcGreen = srcData[srcOffset + srcG];
                        byte srcBlue = srcData[srcOffset + srcB];
                        byte destRed = destData[destRowStart + destR];
                        byte destGreen = destData[destRowStart + destG];
                        byte destBlue = destData[destRowStart + destB];
                        int backgroundAlpha = 65536 - alphaScaled;
                        // The two weights sum to 65536, so for table values up to 255 the result
                        // stays at most 255 without clamping. With weight 32768, a destination of
                        // 100 and a mapped source of 200 give 150.
                        destData[destRowStart + destR] = (byte)((destRed & 0xff) * backgroundAlpha + gammaTable[srcRed & 0xff] * alphaScaled >> 16);
                        destData[destRowStart + destG] = (byte)((destGreen & 0xff) * backgroundAlpha + gammaTable[srcGreen & 0xff] * alphaScaled >> 16);
                        destData[destRowStart + destB] = (byte)((destBlue & 0xff) * backgroundAlpha + alphaScaled * gammaTable[(srcBlue & 0xff)] >> 16);
                    }
                }
                // Each destination pixel adds 1 to the column fraction, and the source moves one
                // pixel whenever the fraction reaches the step. With step 1.5 from 0, the source
                // advances after the second and third pixels, so two source pixels fill three
                // destination pixels.
                fColumnOffset += 1.0d;
                if (fColumnOffset >= s.getTop()) {
                    fColumnOffset -= s.getTop();
                    srcOffset += srcBytesPerPixel;
                }
                destRowStart += destBytesPerPixel;
            }
            // Rows use the same fractional stepping, so source rows repeat when the step exceeds
            // 1.
            fRowOffset += 1.0f;
            if (fRowOffset >= s.getTop()) {
                fRowOffset -= s.getTop();
                destOffset += destImg.getRowStride();
            }
        }
    }

}
