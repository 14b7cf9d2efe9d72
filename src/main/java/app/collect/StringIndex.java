/*
 * Builds a fixed lookup table once in the constructor, and nothing changes it afterwards. Each key
 * is hashed with mixHash and placed by linear probing into a power-of-two slot array, and its slot
 * records the key's argument position. indexOf replays the same probe sequence, so both must keep
 * identical hashing and masking.
 */
package app.collect;

/**
 * Open-addressing map from each key to its position in the constructor arguments.
 */
public final class StringIndex {

    private final String[] keys;
    private final Slot[] slots;

    public StringIndex(String... keys) {
        this.keys = keys;
        // Example: 5 keys give highestOneBit(5)=4, shifted to 16 slots; below the cap this is more
        // than twice the key count, so empty slots always remain.
        int tableLength = calculateTableLength(keys.length);
        this.slots = new Slot[tableLength];
        // index & mask equals the index modulo the length only because the length is a power of
        // two.
        this.mask = tableLength - 1;
        int i = 0;
        String[] keyArray = this.keys;
        for (String key : keyArray) {
            assert key != null : "The map doesn't accept null keys.";
            int index = mixHash(key.hashCode());
            int slotIndex;
            // The probe wraps around through the mask and stops at the first empty slot; meeting
            // an equal key on the way means a duplicate.
            for (slotIndex = index & this.mask; this.slots[slotIndex] != null; slotIndex = this.mask & slotIndex + 1) {
                if (this.slots[slotIndex].key.equals(key)) {
                    throw new IllegalArgumentException("duplicate key: " + key);
                }
            }
            // i++ records the argument position, so the first key maps to 0.
            this.slots[slotIndex] = new Slot(key, i++);
        }
    }

    private static int calculateTableLength(int N) {
        // Below this bound, highestOneBit(N) << 2 is at most 1073741824, the value returned as the
        // cap otherwise.
        if (N < 536870912) {
            return Integer.highestOneBit(Math.max(N, 1)) << 2;
        }
        assert N < 1073741824 : "collection too large";

        return 1073741824;
    }

    /**
     * Folds the high bits of the hash into the low ones, so masking for a small table still
     * depends on the whole hash code.
     */
    private static int mixHash(int i) {
        int h = i ^ (i >>> 20 ^ i >>> 12);
        return h >>> 4 ^ (h >>> 7 ^ h);
    }

    private final int mask;

    public final int indexOf(String key) {
        if (key == null) {
            return -1;
        } else {
            int index = mixHash(key.hashCode());
            int i = index & this.mask;

            // A miss ends at the first empty slot, which the spare capacity guarantees for tables
            // below the cap.
            while (true) {
                Slot slot = this.slots[i];
                if (slot == null) {
                    return -1;
                }

                if (slot.key.equals(key)) {
                    return slot.index;
                }

                i = this.mask & i + 1;
            }
        }
    }

    public final String toString() {
        // Pre-sizes the buffer to 16 characters per key.
        StringBuilder sb = new StringBuilder(this.keys.length << 4);
        sb.append('{');
        String[] allKeys = this.keys;

        for (String key : allKeys) {
            // Each key is looked up again, so every CRLF-terminated line shows the position the
            // table actually returns.
            sb.append(key).append(" : ").append(this.indexOf(key)).append("\r\n");
        }

        return sb.append('}').toString();
    }

    /**
     * Immutable key and argument-position pair stored in one table slot.
     */
    final static class Slot {
        final String key;

        final int index;

        Slot(String key, int index) {
            assert key != null;

            this.key = key;
            this.index = index;
        }
    }

}
