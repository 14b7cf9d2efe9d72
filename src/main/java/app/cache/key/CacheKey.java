/*
 * Pairs an object with a registry id and an offset to form a cache key. create and createAt get an
 * id from WeakIdRegistry for non-null data and let CacheKeys pick the subclass. Null data yields a
 * sentinel with id 0, as LOCK does.
 */
package app.cache.key;

public abstract class CacheKey {
    public static final CacheKey LOCK = CacheKey.create(null);

    public static CacheKey create(Object data) {
        return createAt(data, 0);
    }

    /**
     * Each call registers data again, so two keys built for the same array get different ids.
     */
    public static CacheKey createAt(Object data, int offset) {
        return CacheKeys.create(data,
                data == null ? 0 : WeakIdRegistry.register(data),
                offset);
    }

    // Key in the high 32 bits, offset in the low 32 bits.
    public static long packKeyOffset(int key, int offset) {
        // Example: key 1 and offset 5 pack to 0x0000000100000005; a negative offset would
        // sign-extend over the key bits.
        return (long) offset | ((long) key << 32);
    }

    private Object value;

    private final int key;
    private final int offset;

    protected CacheKey(Object data, int key, int offset) {
        this.value = data;
        this.key = key;
        this.offset = offset;
    }

    public Object getValue() {
        return value;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CacheKey that = (CacheKey) obj;
        if (this.offset != that.offset) return false;
        // Compares the held object by reference, not by content, and ignores the id.
        return this.value == null ? that.value == null : this.value == that.value;
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(this.value) + this.offset;
    }

    public long packed() {
        return packKeyOffset(this.getKey(), this.getOffset());
    }
}
