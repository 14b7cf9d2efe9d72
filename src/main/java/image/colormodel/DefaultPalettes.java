/*
 * The fixed palettes of the indexed images that BufferedImageFactory builds, as opaque ARGB
 * entries for IndexColorModel. palette16 holds
 * the 16 standard Windows colours. palette256 starts with the same 16 colours, leaves entries 16
 * to 39 opaque black and fills entries 40 to 255 with the 6 x 6 x 6 colour cube whose levels
 * are 0, 0x33, 0x66, 0x99, 0xCC and 0xFF, red varying slowest.
 */
package image.colormodel;

final class DefaultPalettes {

    private static final int[] WINDOWS_16 = {
        0x000000, 0x800000, 0x008000, 0x808000, 0x000080, 0x800080, 0x008080, 0x808080,
        0xC0C0C0, 0xFF0000, 0x00FF00, 0xFFFF00, 0x0000FF, 0xFF00FF, 0x00FFFF, 0xFFFFFF,
    };

    static final int[] palette16 = build(16);

    static final int[] palette256 = build(256);

    private DefaultPalettes() {
    }

    private static int[] build(int size) {
        int[] rgb = new int[size];
        System.arraycopy(WINDOWS_16, 0, rgb, 0, 16);
        if (size == 256) {
            int index = 40;
            for (int r = 0; r < 6; r++) {
                for (int g = 0; g < 6; g++) {
                    for (int b = 0; b < 6; b++) {
                        rgb[index++] = (r * 0x33 << 16) | (g * 0x33 << 8) | (b * 0x33);
                    }
                }
            }
        }
        for (int i = 0; i < size; i++) {
            rgb[i] |= 0xFF000000;
        }
        return rgb;
    }
}
