/*
 * Stores NamedValue entries in a HashDictionary keyed by each entry's name, and returns only the
 * string value on lookup.
 */
package css.values.xmlcodec;

import app.collections2.HashDictionary;

public class ValueTable {
    private HashDictionary<String, NamedValue> entries = new HashDictionary<String, NamedValue>();

    public String get(String name) {
        // Returns null both for an absent name and for an entry whose stored value is null.
        return this.entries.containsKey(name) ? this.entries.getItem(name).getValue() : null;
    }

    public int size() {
        return this.entries.size();
    }

    public void put(NamedValue value) {
        this.entries.add(value.getName(), value);
    }

    public boolean containsKey(String key) {
        return this.entries.containsKey(key);
    }
}
