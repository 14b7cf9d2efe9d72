/*
 * Picks the key subclass. Null data or a negative key or offset gives a SentinelKey, and byte,
 * short, int and long arrays get their typed key. Anything else, including char[] or Object[],
 * gets a GenericKey.
 */
package app.cache.key;

final class CacheKeys {
    public static CacheKey create(Object data, int key, int offset) {
        if (data == null || key < 0 || offset < 0) {
            return new SentinelKey(key, offset);
        }

        if (data instanceof byte[]) {
            return new ByteArrayKey((byte[]) data, key, offset);
        }

        if (data instanceof short[]) {
            return new ShortArrayKey((short[]) data, key, offset);
        }

        if (data instanceof int[]) {
            return new IntArrayKey((int[]) data, key, offset);
        }

        if (data instanceof long[]) {
            return new LongArrayKey((long[]) data, key, offset);
        }

        return new GenericKey<>(data, key, offset);
    }
}
