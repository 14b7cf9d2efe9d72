/*
 * Caches colour results keyed by their input values. colorKey packs an input into an int key. The
 * hash table maps that key to an entry index. locateSlot turns the index into a page and an
 * offset, allocating pages on demand. Each entry stores cacheSize bytes, each byte a value scaled
 * by 255. A SingleEntryCache keeps the most recent result so repeated lookups skip the table.
 * After maxEntries stores, store clears the pages and the index and starts again from index 0.
 */
package shading.cache;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.HashTable;

/** Memory Cache for computed Colour Values, stored as bytes in fixed-size pages */
public final class ShadingCache {

    // Bytes stored per entry
    private int cacheSize;
    /**
     * Maps a packed input key to the sequential index of its stored entry.
     */
    private HashTable<Integer, Integer> indexByHash;
    /**
     * Index of the last stored entry; -1 means nothing has been stored.
     */
    private int nextIndex;
    private ObjectList buffers;
    /**
     * Bytes per page: cacheSize * 1024, so each page holds exactly 1024 entries.
     */
    private int pageSize;
    private SingleEntryCache lastEntry;
    private int maxEntries;


    public ShadingCache() {
        this(3);
    }

    public ShadingCache(int cacheSize) {
        this.indexByHash = new HashTable<>();
        this.nextIndex = -1;
        this.buffers = new ObjectList();
        this.lastEntry = null;
        this.maxEntries = 300000;
        this.cacheSize = cacheSize;

        if (0 == 0) {
            this.lastEntry = new SingleEntryCache(cacheSize);
        }

        this.pageSize = (cacheSize * 1024);

        this.reset();
    }

    private void reset() {
        this.nextIndex = -1;
        this.buffers = new ObjectList();
        this.indexByHash = new HashTable<>();
    }

    /** Finds the page and offset of the entry with the given index, allocating pages as needed */
    private void locateSlot(int index, byte[][] buffAddr, int[] offset) {
        // Example with cacheSize 3 and index 1500: page = 4500 / 3072 = 1 and offset = 4500 - 3072
        // = 1428.
        int page = (this.cacheSize * index / this.pageSize);

        while (page >= this.buffers.size()) {
            this.buffers.addItem(new byte[this.pageSize]);
        }

        offset[0] = (index * this.cacheSize) - (this.pageSize * page);

        byte[] buff = (byte[]) this.buffers.getItem(page);
        buffAddr[0] = buff;
    }

    /** Packs each value, scaled to a byte, into its own 8-bit slot */
    private static int colorKey(double[] bytes) {
        // Each component is scaled by 255 and truncated, then shifted 8 bits per position. For
        // example {1.0, 0.5} gives 255 + (127 << 8) = 32767.
        int sum = 0;

        for (int i = 0; i < bytes.length; i++) {
            int shift = (i << 3);
            int b = (int) (bytes[i] * 255);
            sum += (b << shift);
        }

        return sum;
    }

    /** Fills result with the values cached for the given input; returns false when none are cached */
    public final boolean lookup(double[] original, double[] result) {
        int hashKey = colorKey(original);

        if (this.lastEntry.tryGet(hashKey, result)) {
            return true;
        } else {
            Integer[] indexMaybe = {0};

            if (this.indexByHash.tryGetValue(hashKey, indexMaybe)) {
                int index = indexMaybe[0];

                byte[][] source = {null};
                int[] offset = {0};
                this.locateSlot(index, source, offset);

                // Values come back quantized: a stored 0.5 was written as 127, so it reads back as
                // 127 / 255, about 0.498. The & 0xFF turns a stored byte -1 back into 255.
                for (int i = 0; i < result.length; ++i) {
                    result[i] = ((source[0][offset[0] + i] & 0x000000FF)
                            / 255.0);
                }

                this.lastEntry.put(hashKey, result);
                return true;
            } else {
                return false;
            }
        }
    }

    /** Stores the result values for the given input, clearing the cache once it is full */
    public final void store(double[] original, double[] result) {
        int key = colorKey(original);

        // reset does not touch lastEntry, so the most recent result can still be served after the
        // pages are cleared.
        if (this.nextIndex >= this.maxEntries) {
            this.reset();
        }

        // Pre-increment from -1 makes the first index 0.
        int index = (++this.nextIndex);

        byte[][] byteArr = {null};
        int[] index2 = {0};
        this.locateSlot(index, byteArr, index2);
        byte[] buffer = byteArr[0];
        int offset = index2[0];


        // Each entry has only cacheSize bytes, so result should hold no more than cacheSize
        // values. A value of 1.0 becomes 255, which is stored as the byte -1.
        for (int i = 0; i < result.length; ++i) {
            int value = (int) (result[i] * 255);
            buffer[offset + i] = (byte) value;
        }

        this.indexByHash.Add(key, this.nextIndex);
        this.lastEntry.put(key, result);
    }
}
