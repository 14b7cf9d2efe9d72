/*
 * Maps BitReader2 keys to XmlNode values in a HashTable. put and putBinding both write through,
 * with no difference in effect. Lookups return null for absent keys, and iteration wraps the
 * table's own entry iterator so that keys and values come back cast to their types.
 */
package xml.schema.model;

import app.arrays.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IDictionaryEntry;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import app.collections.generic.HashTable;
import app.collections.generic.IKeyedCollection;

public class BindingMap  implements Iterable  {

    private HashTable<BitReader2, XmlNode> bindings = new HashTable<>();


    public final void put(BitReader2 stringHolder, XmlNode delta) {
        bindings.put(stringHolder, delta);
    }

    final void putBinding(BitReader2 key, XmlNode value) {
        bindings.put(key, value);
    }

    public IKeyedCollection<XmlNode> values() {
        return bindings.getValues();
    }

    /**
     * tryGetValue writes the match into the one-element array. When the key is missing the slot
     * keeps its initial null, so callers get null instead of an exception.
     */
    public XmlNode get(BitReader2 stringHolder) {
        XmlNode[] array = new XmlNode[1];
        bindings.tryGetValue(stringHolder, array);
        return array[0];
    }

    public void clear() {
        bindings.clear();
    }

    public boolean containsKey(BitReader2 stringHolder) {
        return  bindings.containsKey(stringHolder);
    }

    @Override
    public IDictionaryEntry iterator() {
        return new EntryIterator(this);
    }

    public IKeyedCollection<BitReader2> keys() {
        return bindings.getKeys();
    }

    BindingMap() {
    }

/**
 * Adapts the table's entry iterator to IDictionaryEntry. getKey and getValue cast the entry to
 * BitReader2 and XmlNode, and next returns the entry from getEntry.
 */
static final class EntryIterator implements IDictionaryEntry {

    private HashTable<BitReader2, XmlNode> source;

    private IDictionaryEntry iterator;

    @Override
    public final KeyValueEntry getEntry() {
        return this.iterator.getEntry();
    }

    @Override
    public final Object getKey() {
        return (BitReader2)this.iterator.getKey();
    }

    @Override
    public final Object getValue() {
        return (XmlNode)this.iterator.getValue();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.getEntry();
    }

    @Override
    public final void remove() {
        // Removal during iteration is not supported and always throws.
        throw new NotImplementedException();
    }

    @Override
    public final void reset() {
        this.iterator.reset();
    }

    EntryIterator(BindingMap bindingMap) {
        // source refers to the map's own table, so the iterator reads current contents rather than
        // a snapshot.
        this.source = bindingMap.bindings;
        this.iterator = (IDictionaryEntry) this.source.getDictionaryEnumerator();
    }
}
}
