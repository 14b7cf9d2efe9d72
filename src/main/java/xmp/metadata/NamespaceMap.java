/*
 * Keeps string key-value entries in a dictionary built with
 * AbstractStringComparator.reversedInstance. Subclasses write through putEntry and read through
 * getEntryValue or the protected entries field. Equality compares the maps entry by entry,
 * matching values with StringUtils2.equalsWithComparison. hashCode lowercases keys and values
 * before summing their hashes.
 */
package xmp.metadata;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.arrays.TypeUtil;
import app.array2.AbstractStringComparator;
import app.arrays.Disposable;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

/**
 * Map of string entries, compared with case-insensitive values.
 */
public abstract class NamespaceMap {
    protected final HashDictionary<String, String> entries = new HashDictionary<>(AbstractStringComparator.reversedInstance());

    /**
     * Creates a new instance of the NamespaceMap class
     */
    protected NamespaceMap() {
    }

    /**
     * Determines if object equals the current one
     *
     * @param obj Object to be compared
     * @return Whether the object is equal to the current or not
     */
    public final boolean isEqualTo(final NamespaceMap obj) {
        if (obj == null) {
            return false;
        }
        // Returns true at once when both maps share one dictionary instance. Otherwise, differing
        // sizes mean the maps are unequal, and two empty maps are equal without any enumeration.
        if (ObjectUtil.isSame(entries, obj.entries)) {
            return true;
        }
        if (entries.size() != obj.entries.size()) {
            return false;
        } else if (entries.size() == 0) {
            return true;
        }
        HashDictionary.Enumerator enumerator = entries.typedIterator();
        try {
            while (enumerator.hasNext()) {
                String value;
                final MapEntry<String, String> curr = (MapEntry<String, String>) enumerator.next();

                // Sizes already match, so finding every key of this map in the other means both
                // hold the same key set. Values are then compared with equalsWithComparison mode
                // 5, and the first missing key or differing value returns false.
                if (!obj.entries.containsKey(curr.getKey())) {
                    return false;
                }
                value = obj.entries.get(curr.getKey());
                if (!StringUtils2.equalsWithComparison(curr.getValue(), value, (short) 5)) {
                    return false;
                }
            }
        } finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return true;
    }

    /**
     * Puts entry
     *
     * @param key   Entry key
     * @param value Entry value
     */
    public void putEntry(final String key, final String value) {
        // A key not yet present is added and an existing key has its value replaced, so a key
        // never appears twice.
        if (!entries.containsKey(key)) {
            entries.add(key, value);
        } else {
            entries.put(key, value);
        }
    }

    /**
     * Get the entry value by its key
     *
     * @param key Entry key
     * @return Value of the entry, or null if there is none
     */
    public final String getEntryValue(final String key) {
        String str;
        // The containsKey check makes an absent key return null without calling get.
        if (!entries.containsKey(key)) {
            return null;
        }
        str = entries.get(key);
        return str;
    }

    /**
     * Indicates whether the current object is equal to another object of the same type
     *
     * @param obj An object to be compared
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NamespaceMap)) {
            return false;
        }
        return isEqualTo((NamespaceMap) obj);
    }

    /**
     * Returns hash code value for this instance
     */
    @Override
    public int hashCode() {
        int hash = 13;
        HashDictionary.Enumerator enumerator = entries.typedIterator();
        try {
            while (enumerator.hasNext()) {
                final MapEntry<String, String> item = (MapEntry<String, String>) enumerator.next();

                // Summing makes the result independent of enumeration order: entries A and B give
                // 13 plus the hashes of A plus the hashes of B in either order, and the fixed
                // constant is added last.
                hash += StringUtils2.toLower(item.getKey()).hashCode() + StringUtils2.toLower(item.getValue()).hashCode();
            }
        } finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return hash + 457953522;
    }
}
