/*
 * Holds a pixel rectangle together with its horizontal and vertical resolution. Three factories
 * create it: one from a size, one from two corners with an explicit resolution, and one from two
 * corners with extents from which the resolution is derived.
 */
package image.bitmap.meta;

import canvas.model.Units;

public class PatternBounds {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private double dpiX;
    private double dpiY;
    private boolean defaulted;

    private PatternBounds(int x, int y, int width, int height, double dpiX, double dpiY) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        // If either resolution is zero, both become 96 and defaulted is set, so a valid dpiX is
        // also replaced when only dpiY is zero.
        if (dpiX == 0.0 || dpiY == 0.0) {
            this.defaulted = true;
            this.dpiX = 96.0;
            this.dpiY = 96.0;
        }
    }

    public static PatternBounds fromCorners(int x1, int y1, int x2, int y2, int cx, int cy) {
        int w = x2 - x1;
        int h = y2 - y1;
        // Resolution is pixels per unit returned by emuToInches: w 192 with emuToInches(cx)
        // returning 2.0 gives 96. A zero extent gives 0, which the constructor then replaces with
        // the default.
        double dpiX = cx != 0 ? w / Units.emuToInches(cx) : 0.0;
        double dpiY = cy != 0 ? h / Units.emuToInches(cy) : 0.0;
        return new PatternBounds(x1, y1, w, h, dpiX, dpiY);
    }

    public static PatternBounds ofSize(int width, int height, double dpiX, double dpiY) {
        return new PatternBounds(0, 0, width, height, dpiX, dpiY);
    }

    public static PatternBounds fromEdges(int x1, int y1, int x2, int y2, double dpiX, double dpiY) {
        return new PatternBounds(x1, y1, x2 - x1, y2 - y1, dpiX, dpiY);
    }

    public int getWidth() {
        return width;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public double getDpiY() {
        return dpiY;
    }

    public int getHeight() {
        return height;
    }
}
