/*
 * Supplies a fixed fourteen-value int sequence through IntSource, returning its own array rather
 * than a copy.
 */
package app.array.presets;

public class PresetIntSource implements IntSource {
    private int[] values = {256, 257, 259, 262, 258, 277, 338, 278, 320, 273, 279, 296, 282, 283};

    @Override
    public int[] getValues() {
        return values;
    }
}
