/*
 * Values kept under int keys, such as the dictionary name and prefix of each resource kind.
 */
package pdf.writer;

import java.util.HashMap;
import java.util.Map;

final class IntMap {
    private final Map<Integer, Object> entries = new HashMap<Integer, Object>();

    void replaceEntry(int key, Object value) {
        entries.put(key, value);
    }

    Object getValue2(int key) {
        return entries.get(key);
    }
}
