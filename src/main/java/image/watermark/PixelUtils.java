/*
 * Static helpers that copy ARGB pixel arrays between an int array and the BufferedImage behind a
 * Bitmap2, either for the whole image or for a rectangle. In every case the row stride equals
 * the copied width.
 */
package image.watermark;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.canvas.Bitmap2;

public final class PixelUtils {
    /**
     * pixels must hold at least width times height values, stored row by row.
     */
    public static void setPixels(Bitmap2 image, int[] pixels, Rect2 rect, TextLayout2 layout) {
        int width = rect.getWidth();
        image.getBufferedImage().setRGB(rect.getX(), rect.getY(), width, rect.getHeight(), pixels, 0, width);
    }

    public static void getPixels(Bitmap2 image, int[] pixels) {
        int width = image.getWidth();
        image.getBufferedImage().getRGB(0, 0, width, image.getHeight(), pixels, 0, width);
    }

    public static void getPixelsRegion(Bitmap2 image, int[] pixels, Rect2 rect) {
        int width = rect.getWidth();
        image.getBufferedImage().getRGB(rect.getX(), rect.getY(), width, rect.getHeight(), pixels, 0, width);
    }
}
