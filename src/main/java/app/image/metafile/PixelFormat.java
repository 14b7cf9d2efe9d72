/*
 * The palette of an image as its writer reports it: flags (1 = the entries carry alpha, 2 = a
 * grayscale palette, 4 = a halftone palette) and the entries themselves.
 */
package app.image.metafile;

import app.canvas.ArgbColor;

public final class PixelFormat {

    private final int flags;
    private final ArgbColor[] palette;

    private PixelFormat(int flags, ArgbColor[] palette) {
        this.flags = flags;
        this.palette = palette;
    }

    public static PixelFormat of(int flags, ArgbColor[] palette) {
        return new PixelFormat(flags, palette);
    }

    /** A palette of the given number of entries, all transparent black. */
    public static PixelFormat indexed(int count) {
        ArgbColor[] entries = new ArgbColor[count];
        for (int i = 0; i < count; i++) {
            entries[i] = ArgbColor.fromArgb(0);
        }
        return new PixelFormat(0, entries);
    }

    /** No palette: the image is not indexed. */
    public static PixelFormat empty() {
        return new PixelFormat(0, new ArgbColor[0]);
    }

    /** The flags, not the entry count. */
    public int getCount() {
        return flags;
    }

    public ArgbColor[] getPalette() {
        return palette;
    }
}
