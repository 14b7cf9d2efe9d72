/*
 * Keeps XMP schemas in insertion order and lets callers look one up by prefix or enumerate them.
 * All three iterator methods return the underlying list's enumerator, and toArray gives an array
 * of the current schemas.
 */
package xmp.metadata;

import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.array2.StringUtils2;

import java.util.Iterator;

/**
 * List of XMP schemas.
 */
public final class SchemaList implements IterableCollection<XmpSchema> {
    private final ResizableList<XmpSchema> schemas = new ResizableList<>();

    /**
     * Gets list of the schemas as an array
     */
    public final XmpSchema[] toArray() {
        return schemas.toArray(new XmpSchema[0]);
    }

    /**
     * Finds schema by its prefix, ignoring case
     *
     * @param prefix Prefix
     * @return Schema found, or null
     */
    public final XmpSchema findByPrefix(final String prefix) {
        // Scans in insertion order and returns the first schema whose prefix matches under
        // equalsWithComparison mode 5. If two schemas share a prefix, the earlier one wins; with
        // no match the method returns null.
        final ResizableList.ListEnumerator<XmpSchema> enumerator = schemas.typedIterator();
        try {
            while (enumerator.hasNext()) {
                XmpSchema schema = enumerator.next();
                if (StringUtils2.equalsWithComparison(schema.getPrefix(), prefix, (short) 5)) {
                    return schema;
                }
            }
        } finally {
            // Also runs on the early return, so the enumerator is disposed whether or not a match
            // is found.
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return null;
    }

    public final ResizableList.ListEnumerator schemaIterator() {
        return schemas.typedIterator();
    }

    /**
     * Creates a new iterator over the schemas
     */
    @Override
    public final ObjectIterator iterator_2() {
        return schemas.typedIterator();
    }

    @Override
    public final Iterator iterator() {
        return schemas.typedIterator();
    }

    /**
     * Adds new schema
     *
     * @param schema Schema to be added
     */
    public final void addSchema(final XmpSchema schema) {
        // No duplicate check is made, so the same schema, or two schemas with one prefix, can be
        // added.
        schemas.add(schema);
    }
}
