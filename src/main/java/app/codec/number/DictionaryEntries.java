/*
 * The entries of a PDF dictionary: values kept under their key names in the order the keys were
 * first added, which is the order a dictionary is written in. Iterating yields key and value
 * pairs; the key and value collections are snapshots.
 */
package app.codec.number;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DictionaryEntries implements ICollection<KeyValueEntry> {
    private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public PdfObject getEntry(String key) {
        return (PdfObject) map.get(key);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void clear() {
        map.clear();
    }

    public ICollection getKeys() {
        return snapshot(new ArrayList<Object>(map.keySet()));
    }

    public ICollection getValues() {
        return snapshot(new ArrayList<Object>(map.values()));
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Iterator<KeyValueEntry> iterator() {
        List<KeyValueEntry> pairs = new ArrayList<KeyValueEntry>(map.size());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            pairs.add(new KeyValueEntry(e.getKey(), e.getValue()));
        }
        return pairs.iterator();
    }

    private static ICollection<Object> snapshot(final List<Object> items) {
        return new ICollection<Object>() {
            @Override
            public int size() {
                return items.size();
            }

            @Override
            public Iterator<Object> iterator() {
                return items.iterator();
            }
        };
    }
}
