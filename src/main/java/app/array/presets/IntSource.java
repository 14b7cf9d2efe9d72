package app.array.presets;

public interface IntSource {
    /**
     * Supplies an implementation's whole int sequence as one array.
     */
    int[] getValues();
}
