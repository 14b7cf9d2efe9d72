/*
 * Contract for a PDF dictionary that is also a CosDocument and a resettable iterable. Entries can
 * be reached by string key or by PdfNamed key, and there are separate entry and value accessor
 * pairs. ObjectStreamImpl calls hasEntry before getValueOf to reject streams without a Type, and
 * putEntry to rewrite Type, N and First.
 */
package app.codec.number;

/**
 * Represents PDF object dictionary.
 */

public interface PdfDictionary extends PdfObject, CosDocument, BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable {
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator resettableIterator();

    /**
     * Determines is key contained in dictionary
     * @param key Dictionary key
     * @return true if key is contained, false overwise.
     */
    boolean containsKey(PdfNamed key);

    /**
     * Gets PDF object or wrapped object by key.
     * @param key    Dictionary key
     * @return PdfObject
     */
    PdfObject getEntry(String key);

    /**
     * Sets PDF object or wrapped object by key.
     * @param key  Dictionary key
     * @param value Pdf object
     */
    void putEntry(String key, PdfObject value);

    /**
     * Returns the same collection type as getValues.
     */
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection getKeys();

    /**
     * ArrayHolder is also the type whose getValue ObjectStreamImpl casts to the PdfStream inside a
     * container.
     */
    ArrayHolder getMetadata();

    /**
     * Lookup counterpart of containsKey, taking a PdfNamed rather than a string key.
     */
    PdfObject getEntryByName(PdfNamed key);

    /**
     * Gets whether a dictionary is readonly.
     */
    boolean isReadOnly();

    /**
     * Gets value of a dictionary by specified name.
     *
     * @param key Key.
     * @return Object.
     */
    PdfObject getValueOf(String key);

    /**
     * Sets value of a dictionary by specified name.
     *
     * @param key Key.
     * @param obj Object.
     */
    void putValue(String key, PdfObject obj);

    /**
     * PdfNamed-keyed counterpart of putEntry.
     */
    void putEntryByName(PdfNamed key, PdfObject pdfObject);

    /**
     * Gets collection that contains dictionary values.
     * @return Values.
     */
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection getValues();

    /**
     * Remove a pair key -> value from dictionary.
     * @param key Dictionary key.
     */
    void remove(String key);

    /**
     * String-keyed presence test, used before a value is fetched and cast so that a missing key is
     * caught first.
     */
    boolean hasEntry(String key);
}
