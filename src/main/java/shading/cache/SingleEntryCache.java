/*
 * Holds one key and its values so that a repeated lookup can skip the hash table. The key starts
 * at -1 and the array starts null, so tryGet fails until the first put.
 */
package shading.cache;

/** Holds the most recently used entry of a {@link ShadingCache} */
public final class SingleEntryCache {

    private int key;
    private double[] value;

    public SingleEntryCache(int bytesPerComponent) {
        this.key = -1;
        this.value = null;
    }

    /**
     * Copies output.length values, so output must not be longer than the stored array.
     */
    public final boolean tryGet(int desiredKey, double[] output) {
        if (desiredKey == this.key && this.value != null) {
            for(int i = 0; i < output.length; i++) {
                output[i] = this.value[i];
            }

            return true;
        } else {
            return false;
        }
    }

    public final void put(int desiredKey, double[] input) {
        // The array is sized by the first input and reused for every later put.
        if (this.value == null) {
            this.value = new double[input.length];
        }

        this.key = desiredKey;

        for (int i = 0; i < input.length; ++i) {
            this.value[i] = input[i];
        }
    }
}
