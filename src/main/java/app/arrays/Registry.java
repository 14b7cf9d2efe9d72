/*
 * Process-wide key-value store: getInstance creates a single Registry on first use, and set and
 * get write to and read from a HashTable keyed by string.
 */
package app.arrays;

import app.collections.generic.HashTable;

/**
 * A global container for special variables. Values stored with this class are
 * held as strong references and retrieved afterwards by key.
 */
public final class Registry {

    private final HashTable<String, Object> store = new HashTable<String, Object>();

    /**
     * Stays null until the first getInstance call and is then reused by every later call.
     */
    private static Registry instance;

    // Instances are only created through getInstance()
    private Registry() {

    }

    /**
     * Gets the singleton instance of this class.
     *
     * @return the global singleton instance of this class.
     */
    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }

        return instance;
    }

    /**
     * Sets a value in the global registry with the specified key.
     *
     * @param key the key to reference the stored value.
     * @param value the value to store.
     */
    public final void set(String key, Object value) {
        this.store.put(key, value);
    }

    /**
     * Retrieves the value registered to the specified key.
     *
     * @param key the key to find the value with.
     * @return the value registered to the specified key, or {@code null}.
     */
    public final Object get(String key) {
        // The one-element array acts as an out-parameter for tryGetValue. It starts as null, so
        // null comes back unless the lookup writes a value into it, which makes a missing key look
        // the same as a stored null.
        Object[] value = { null };

        this.store.tryGetValue(key, value);

        return value[0];
    }
}
