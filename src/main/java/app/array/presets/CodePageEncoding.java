/*
 * Supplies the tags every TIFF directory needs (the TIFF 6.0 baseline required fields) through
 * IntSource, for the modes without their own preset: image size, bits per sample, compression,
 * photometric interpretation, strip layout, samples per pixel and resolution.
 */
package app.array.presets;

public class CodePageEncoding implements IntSource {
    private int[] values = {256, 257, 258, 259, 262, 273, 277, 278, 279, 282, 283, 296};

    @Override
    public int[] getValues() {
        return values;
    }
}
