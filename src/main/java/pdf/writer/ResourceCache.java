/*
 * Caches the BlockInfo built for a paint so that an equivalent paint reuses it. Only paints of
 * kind 2 are accepted; they are cast to FontProgram and reduced to a HashCacheKey that folds the
 * font's converter, data digest, min value, transform, wrap mode and colors into one int. Entries are
 * stored as CacheEntry objects under that key. put refuses a key that is already present, so
 * callers check containsKey or get first.
 */
package pdf.writer;

import app.collections.Hashtable2;
import drawing.paint.Paint2;
import drawing.paint.FontProgram;
import drawing.paint.ArgbColor;
import psd.error.NotSupportedException;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.array2.UnsignedBytes;
import app.array2.FloatText;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

final class ResourceCache {
    private final Hashtable2

            entries;

    public ResourceCache() {
        entries = new Hashtable2();
    }

    private static CacheKey toCacheKey(Paint2 paint) {
        // Any other kind throws NotSupportedException here, so get, put and containsKey all reject
        // it before touching the table.
        if (2 != paint.getKind())
            throw new NotSupportedException(StringUtils2.formatInvariant("{0} is not supported for " +
                    "caching.",
                    paint.getKind()));

        return new HashCacheKey((FontProgram) paint);
    }

    public final BlockInfo get(Paint2 paint) {
        final CacheKey key = ResourceCache.toCacheKey(paint);

        if (entries.containsKey2(key)) return
                ((CacheEntry) entries.getValue2(key)).getValue();
        else {
            return null;
        }
    }

    public final void put(Paint2 paint, BlockInfo pattern) {
        if (2 != paint.getKind())
            throw new NotSupportedException(StringUtils2.formatInvariant("{0} is not supported for " +
                    "caching.",
                    paint.getKind()));
        CacheKey key = ResourceCache.toCacheKey(paint);
        // Duplicates are rejected even though replaceEntry would overwrite, so the first pattern
        // stored for a key is kept.
        if (entries.containsKey2(key))
            throw new ArgumentException("An element with the same key already exists.");

        entries.replaceEntry(key, new CacheEntry(key, pattern));
    }

    public final boolean containsKey(Paint2 paint) {
        return entries.containsKey2(ResourceCache.toCacheKey(paint));
    }

    static final class HashCacheKey extends CacheKey {
        private int hash;

        public HashCacheKey(FontProgram font) {
            int encodingHash = font.getConverter().hashCode();
            int dataHash;
            {
                // The font data is fingerprinted with MD5.
                try {
                    byte[] hash = MessageDigest.getInstance("MD5").digest(font.getData());

                    // Folds the digest bytes as unsigned values with result = result*13 ^ b,
                    // starting from 137; a first byte of 5 gives 1781 ^ 5 = 1776.
                    int result = 137;
                    for (byte b : hash)
                        result = (result * 13) ^ UnsignedBytes.toUnsignedInt(b);
                    dataHash = result;
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException("MD5 is not available", e);
                }
            }
            int largestHash = FloatText.floatBits(font.getMinValue());
            int nameHash = font.getParameters().hashCode();
            int flagHash = font.getWrapMode();
            int colorHash;
            {
                // A null color list hashes to -1 while an empty one stays at 137, so the two cases
                // produce different keys.
                if (font.getColors() != null) {
                    int result = 137;
                    for (ArgbColor color : font.getColors())
                        result = (result * 13) ^ color.hashCode();
                    colorHash = result;
                } else
                    colorHash = -1;
            }

            int result = 137;
            result = (result * 13) ^ encodingHash;
            result = (result * 13) ^ dataHash;
            result = (result * 13) ^ largestHash;
            result = (result * 13) ^ nameHash;
            result = (result * 13) ^ flagHash;
            result = (result * 13) ^ colorHash;

            this.hash = result;
        }

        /**
         * Keys are equal exactly when their combined hashes are equal; no field is compared, so
         * two fonts whose hashes coincide share one entry.
         */
        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof HashCacheKey)) return false;
            final HashCacheKey cacheKey = (HashCacheKey) o;
            return this.hash == cacheKey.hash;
        }

        @Override
        public final int hashCode() {
            return hash;
        }
    }

    static class CacheEntry {
        private CacheKey key;
        private BlockInfo value;

        public CacheEntry(CacheKey entryKey, BlockInfo pattern) {
            key = entryKey;
            value = pattern;
        }

        public final BlockInfo getValue() {
            return value;
        }

        /**
         * Matches both a bare CacheKey and another CacheEntry by key. hashCode delegates to the
         * key, so a lookup by key finds the entry stored under it.
         */
        @Override
        public boolean equals(Object o) {
            CacheKey cacheKey = TypeUtil.castTo(o, CacheKey.class);
            final boolean doCheck = !ObjectUtil.isSame(null, cacheKey);
            if (doCheck)
                return key.equals(cacheKey);

            CacheEntry cacheEntry = TypeUtil.castTo(o, CacheEntry.class);
            if (!ObjectUtil.isSame(null, cacheEntry))
                return key.equals(cacheEntry.key);
            return false;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

    /**
     * The private constructor allows only classes nested in ResourceCache, such as HashCacheKey,
     * to extend it.
     */
    abstract static class CacheKey {
        private CacheKey() {
        }
    }
}
