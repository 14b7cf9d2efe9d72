/*
 * Growable list of PatternCompiler items backed by an ObjectList; getItem returns null for a
 * stored value that is not a PatternCompiler, and getSize reports the backing list's size.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * Wraps an ObjectList.
 */
final class SchemaItemList {

    private ObjectList items;

    public SchemaItemList() {
        items = new ObjectList();
    }

    public final PatternCompiler getItem(int key) {
        Object o = items.getItem(key);
        return o instanceof PatternCompiler ? (PatternCompiler) o : null;
    }

    public final int getSize() {
        return items.size();
    }

    public final void add(PatternCompiler pattern) {
        items.addItem(pattern);
    }
}
