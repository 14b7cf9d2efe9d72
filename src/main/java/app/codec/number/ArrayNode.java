/*
 * Declares the contract for a PDF array that behaves like a list: indexed get, insert, replace and
 * remove, a count, and iteration through ResettableIterable. The argument order differs between
 * methods: insert takes the index first, while setAt takes the value first.
 */
package app.codec.number;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;

/**
 * Represents a PDF array object. The object behaves like a list.
 */
public interface ArrayNode extends PdfObject, CosDocument, ResettableIterable<PdfObject> {

    /**
     * The array's own list of items; LazyArray hands out its backing list, not a copy.
     */
    ObjectList getItems();

    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator resettableIterator();

    /**
     * Gets the <tt>PdfObject</tt> object at the specified <tt>index</tt> in this array.
     *
     * @param index of the <tt>PdfObject</tt> object to return
     * @return the <tt>PdfObject</tt> object at the specified <tt>index</tt>
     */
    PdfObject get(int index);

    /**
     * Varargs form, so callers may pass several values, an existing array, or none at all.
     */
    void appendAll(PdfObject... values);

    /**
     * Removes the <tt>PdfObject</tt> object at the specified <tt>index</tt> from this array.
     *
     * @param index of the <tt>PdfObject</tt> object to be removed
     */
    void removeAt(int index);

    /**
     * Returns the number of <tt>PdfObject</tt> objects stored in this array.
     *
     * @return the number ob PdfObject contained in the array
     */
    int getCount();

    /**
     * Inserts the specified <tt>PdfObject</tt> object in this array
     * at the specified <tt>index</tt>.
     *
     * @param value     insert into the array
     * @param index key of where to insert value
     */
    void insert(int index, PdfObject value);

    /**
     * Adds the <tt>obj</tt> in this array.
     *
     * @param obj to be stored in the array
     */
    void add(PdfObject obj);

    /**
     * Replaces the <tt>PdfObject</tt> object at the specified <tt>index</tt>
     * by <tt>value</tt>.
     *
     * @param value replacing the previous value stored at the specified <tt>index</tt>
     * @param index of the <tt>PdfObject</tt> object to be replaced
     */
    void setAt(PdfObject value, int index);

}
