/*
 * Keeps the XML key value of one key container, named by the options' provider type, provider
 * name and container name. The stores are held in memory for the life of the process: save puts
 * the value under the container's name, remove drops it, and a new store over the same options
 * sees what was saved before.
 */
package app.crypto.digest2;

import app.crypto.digest.DigestOptions;
import psd.error.ArgumentNullException;

import java.util.HashMap;

public final class KeyPairStore {

    private static final HashMap<String, String> saved = new HashMap<String, String>();

    private final String name;
    private String keyValue;

    public KeyPairStore(DigestOptions parameters) {
        if (parameters == null) {
            throw new ArgumentNullException("parameters");
        }
        // A container without a name is the provider type's default container.
        name = parameters.size + "|" + (parameters.tag == null ? "" : parameters.tag) + "|"
                + (parameters.label == null ? "default" : parameters.label);
        synchronized (saved) {
            keyValue = saved.get(name);
        }
    }

    /**
     * True when a key value was saved under this container's name.
     */
    public boolean exists() {
        synchronized (saved) {
            return saved.containsKey(name);
        }
    }

    /**
     * Reads the value saved under the container's name again.
     */
    public void load() {
        synchronized (saved) {
            keyValue = saved.get(name);
        }
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String value) {
        keyValue = value;
    }

    /**
     * Saves the current key value under the container's name.
     */
    public void applyStyleName() {
        synchronized (saved) {
            saved.put(name, keyValue);
        }
    }

    /**
     * Removes the container's saved key value.
     */
    public void enterStyle() {
        synchronized (saved) {
            saved.remove(name);
        }
    }
}
