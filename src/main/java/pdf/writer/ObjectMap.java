/*
 * Resources of one kind kept by key, such as fonts by their font key or images by content hash.
 */
package pdf.writer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class ObjectMap {
    private final Map<Object, Object> entries;

    ObjectMap() {
        this(new HashMap<Object, Object>());
    }

    ObjectMap(Map<Object, Object> entries) {
        this.entries = entries;
    }

    final int size() {
        return entries.size();
    }

    final Object getValue2(Object key) {
        return entries.get(key);
    }

    final void putEntry(Object key, Object value) {
        entries.put(key, value);
    }

    final Collection<Object> getValues() {
        return entries.values();
    }
}
