/*
 * A key whose value is one shared private object, so all sentinels with the same offset compare
 * equal.
 */
package app.cache.key;

final class SentinelKey extends CacheKey {
    private static final Object sentinel = new Object();


    public SentinelKey(int key, int offset) {
        super(sentinel, key, offset);
    }
}
