/*
 * Three-byte-per-pixel image buffer that can be resized and filled, and gamma-corrected in place.
 * It can also be drawn on through an AlphaMask, either by scaling another GammaFilter into it or
 * by painting a solid colour. Both drawing methods clip first, build their 16.16 per-level weight
 * tables, pack offsets into Rect2 and RectangleF values, and hand the loops to RasterOps.
 * buildGammaTable keeps one cached table shared by all instances.
 */
package image.filter;

import psd.error.SystemException;
import app.arrays.TypeUtil;
import app.array2.DoubleOps;
import app.array2.MathOps;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.collections2.ResizableList;

public class GammaFilter extends ImageBuffer {

    /**
     * Table for cachedGamma. It is replaced with a fresh array on each gamma change, so tables
     * already returned stay intact.
     */
    private static int[] cachedTable = new int[256];
    /**
     * Maps indices below 256 to themselves and all higher indices to 255.
     */
    private static final byte[] clampTable = new byte[256 * 2];
    private static final Object[] objectSlots = new Object[256];
    private static final int[] identityTable = new int[256];
    private static final int[] reciprocalTable = new int[256];
    private static double cachedGamma = -1d;


    static {
        for (int i = 0; i < clampTable.length; i ++) {
            clampTable[i] = ((byte) ((i < 256) ? i : 255));
        }

        for (int i = 1; i < 256; i ++) {
            reciprocalTable[i] = 65536 / i;
        }

        for (int i = 0; i < 256; i++) {
            identityTable[i] = i;
        }

        for (int i = 1; i < 256; i++) {
            objectSlots[i] = null;
        }
    }

    public GammaFilter() {
        super(3, 2, 1, 0, false);
    }

    /**
     * Changing either dimension drops the old buffer and allocates a new one of three times
     * getRowStart of the new height; with unchanged dimensions the existing buffer is reused. A
     * non-null colour fills every pixel low byte first, so 0x102030 stores 0x30, 0x20, 0x10.
     */
    public GammaFilter resizeAndFill(int $newHeight, int newWidth, Integer RGBColor) {
        byte[] $data;
        $data = getData();
        if (($newHeight != getHeight()) || (newWidth != getWidth())) {
            setData(null);

            setHeight($newHeight);
            setWidth(newWidth);
        }
        int $newLength = getRowStart(getHeight());
        if ($newLength > 0) {
            if (getData() == null) {
                $data = new byte[$newLength * 3];
                setData($data);
            }
            if (RGBColor != null) {
                byte b = ((byte) (RGBColor >> 16));
                byte c = ((byte) (RGBColor >> 8));
                byte d = ((byte) (RGBColor.intValue()));

                for (int i = 0; i < $data.length; i += 3) {
                    $data[i + 0] = d;
                    $data[i + 1] = c;
                    $data[i + 2] = b;
                }
            }
        }
        return this;
    }

    public GammaFilter withBuffer(byte[] buffer, int $height, int width) {
        setHeight($height);
        setWidth(width);
        setData(buffer);
        return this;
    }

    /**
     * Gammas within 0.001 of 1 return early; otherwise every byte is rewritten through the table.
     */
    public void applyGamma(double d) {
        if ((d > 0.999d) && (d < 1.001)) {
            return;
        }

        int[] $gammaTable = GammaFilter.buildGammaTable(d);
        for (int i = 0; i < getData().length; i ++) {
            getData()[i] = ((byte) $gammaTable[getData()[i] & 0xff]);
        }
    }

    /**
     * Throws SystemException outside 0.1 to 10. Callers share the returned array and must not
     * modify it. Only the latest gamma is cached, so alternating between two gammas rebuilds the
     * table each time.
     */
    public static int[] buildGammaTable(double $gamma) {
        double $a, b;
        int i;

        synchronized (TypeUtil.syncRoot(GammaFilter.class)) {

            if (($gamma < 0.1) || ($gamma > 10.0)) {
                throw new SystemException(StringUtils2.concat("Illegal gamma: ", DoubleOps.formatGeneral($gamma)));
            }

            // a gamma this close to 1 leaves the values unchanged
            if (($gamma < 1.001) && ($gamma > 0.999)) {
                return GammaFilter.identityTable;
            }

            if ($gamma != cachedGamma) {
                cachedTable = new int[256];
                for (i = 0; i < cachedTable.length; i++) {
                    // Tracing gamma 2: input 0 gives sqrt(1) = 1, then 0, so output 0. Input 255
                    // gives sqrt(4) = 2, then 1, then (-1 + 4) / 3 = 1, so output floor(255.5) =
                    // 255. The ends stay fixed and only values between them shift.
                    $a = ((($gamma * $gamma) - 1.0) * (i / 255.0d)) + 1.0d;
                    b = MathOps.sqrt($a);

                    $a = (b - 1.0d) / ($gamma - 1.0d);
                    b = ((((1.0 - $gamma) * $a) + (2.0 * $gamma)) * $a) / (1.0 + $gamma);
                    $a = (b * 255.0d) + 0.5d;
                    b = MathOps.floor($a);
                    cachedTable[i] = TypeUtil.doubleToInt(b);
                }
                cachedGamma = $gamma;
            }
            return cachedTable;
        }
    }

    public void scaleInto(AlphaMask a, GammaFilter img, int $scaleIn, int scaleOut, Bounds bounds, double gamma) {

        // The default area is the scaled image size rounded up: a 10-pixel width with scaleIn 3
        // and scaleOut 2 gives (30 + 1) / 2 = 15.
        Bounds b = RasterOps.requireWithin(bounds, new Bounds(0, 0, (img.getWidth() * $scaleIn + scaleOut - 1) / scaleOut, (img.getHeight() * $scaleIn + scaleOut - 1) / scaleOut));

        int[] widthOut = new int[1];
        int destRows = RasterOps.clipRegion(a, b, widthOut, this);
        int iterationCount = widthOut[0];

        int levels = a.getLevelCount() - 1;
        int[] xLevels = new int[levels];
        // Weight for sample level i, for example 16384, 32768 and 49152 with 4 levels. Index 0
        // stays 0 because zero samples are skipped, and the full level is copied rather than
        // looked up.
        for (int i = 1; i < levels; i++) {
            xLevels[i] = ((65536 * i) / levels);
        }

        int[] gammaTable = GammaFilter.buildGammaTable(gamma);

        double stepOut = (double) $scaleIn / scaleOut;
        // Integer division truncates toward zero, so a negative fraction is corrected by stepping
        // one row back. With top 5, scaleIn 3 and scaleOut 2, srcRow is 3 and the fraction is 5 -
        // 4.5 = 0.5.
        int srcRow = (b.getTop() * scaleOut) / $scaleIn;
        double rowFraction = b.getTop() - (srcRow * stepOut);
        if (rowFraction < 0.0d) {
            srcRow --;
            rowFraction += stepOut;
        }
        int srcColumn = (b.getLeft() * scaleOut) / $scaleIn;
        double columnFraction = b.getLeft() - (srcColumn * stepOut);
        if (columnFraction < 0.0d) {
            srcColumn --;
            columnFraction += stepOut;
        }

        int rowImg = img.getRowStart(srcRow);
        ResizableList<ImageBuffer> images = new ResizableList<>();
        images.addItem(img);
        images.addItem(this);

        RasterOps.resampleRows(a, img, new Rect2(destRows, rowImg, srcColumn, iterationCount), images, new RectangleF((float) columnFraction, (float) stepOut, (float) rowFraction, levels), gammaTable, xLevels);
    }

    public void fillMasked(AlphaMask mask, int n, int r, int rgb12bit) {
        int[] heightOut = new int[1];
        heightOut[0] = 0;

        int[] widthOut = new int[1];
        widthOut[0] = 0;
        boolean b = RasterOps.clipSource(mask, n, r, rgb12bit, heightOut, widthOut, this);
        int iterationCount = heightOut[0];
        int width = widthOut[0];

        if (!b) {
            int levels = mask.getLevelCount() - 1;

            int[] weights = new int[levels];
            // Share kept by the existing pixel at level i, falling from 65536; with 4 levels the
            // values are 65536, 49152, 32768 and 16384.
            for (int i = 0; i < levels; i++) {
                weights[i] = (65536 - ((i << 16) / levels));
            }

            int red = (byte) (rgb12bit >> 16) & 255;
            int green = (byte) (rgb12bit >> 8) & 255;
            int blue = (byte) rgb12bit & 255;

            // A mask shifted up or left skips its hidden rows and columns; a shift down or right
            // instead starts the destination that far in.
            int maskOffset = mask.getRowStart(r < 0 ? -r : 0);

            maskOffset -= n < 0 ? n : 0;

            int destOffset = ((r > 0) ? this.getRowStart(r) : 0);
            destOffset += ((n > 0) ? n : 0);

            RasterOps.blendRows(mask, new Rect2(iterationCount, destOffset, width, maskOffset), this, new Rect2(levels, blue, green, red), weights, clampTable);
        }
    }
}
