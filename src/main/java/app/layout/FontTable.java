/*
 * Presents the fonts of a Font dictionary as a collection of AcroFont entries. These are kept in a
 * list in insertion order for iteration and counting, and in a hashtable keyed by resource name
 * for lookup. The constructor reads every dictionary entry through loadFonts. getFont reloads when
 * a requested key is in the dictionary but not in the hashtable. addType1Font and cacheFont write
 * new fonts into the dictionary and both structures. FontIterator walks a copy of the list,
 * checking its position against PdfDocumentBase limits.
 */
package app.layout;

import java.util.Iterator;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import pdf.factory.PdfObjectFactory;
import app.font.model.FontModel;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.GrowableList;
import app.collect.Types;

public final class FontTable implements ICollection {
    /**
     * Appended to by both loadFonts and cacheFont; size() and iteration use this list, and
     * loadFonts starts it afresh before refilling it.
     */
    private GrowableList<AcroFont> fontEntries = new GrowableList<>();
    private Object lock = new Object();
    /**
     * Maps a resource key string to its AcroFont; hasFont and getFont read only this table.
     */
    private NetHashtable fontCache = new NetHashtable();
    private ResourceProvider pageResources;
    PdfDictionary fontDictionary;

    @Override
    public final Object getSyncRoot() {
        return lock;
    }

    // Adds a Type1 font to the font dictionary.

    public final void addType1Font(String fontKey, String fontName) {
        // For example, addType1Font("F1", "Helvetica") builds a dictionary with Type Font, Subtype
        // Type1, BaseFont Helvetica and Name F1, resolves it as an object, and registers it under
        // F1.
        PdfDictionary fontDict = new WrappedDictionary(Types.cast(fontDictionary, CosDocument.class));
        fontDict.putValue("Type", new PdfName2("Font"));
        fontDict.putValue("Subtype", new PdfName2("Type1"));

        fontDict.putValue("BaseFont", new PdfName2(fontName));
        fontDict.putValue("Name", new PdfName2(fontKey));
        CosDocument document = fontDictionary;
        PdfStringModel fontObject = PdfObjectFactory.createIndirect(
            document, document.getXref().getObjectNumberBase(), 0, fontDict
        );
        cacheFont(fontKey, fontObject);
    }

    // Returns true if the font table contains a given font.

    public final boolean hasFont(String fontName) {
        return fontCache.get3(fontName) != null;
    }

    // Copies the fonts to an array.

    @Override
    public final void copyTo(SystemArray array, int index) {
        // Only Object[] or AcroFont[] arrays are accepted, otherwise OutOfRangeException is
        // thrown; fonts are written from index onward, one slot per font.
        if (ObjectHelper.typeOf(array) != Types.classOf(Object[].class)) {
            if (ObjectHelper.typeOf(array) != Types.classOf(AcroFont[].class)) {
                throw new OutOfRangeException("Array can be only Object[] or FileSpecification[].");
            }
        }
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            array.setChecked((AcroFont) iterator.next(), index);
            ++index;
        }

        PdfDocumentBase.accept(null, array);
    }

    // Adds the entry.

    public final void addEntry(AcroFont value) {
        fontEntries.add3(value);
    }

    // Creates a font table.

    FontTable(ResourceProvider pageResources) {
        // When the provider has no dictionary, a Font dictionary is created and stored first, so
        // fontDictionary is taken only after that.
        if (pageResources.getFonts() == null) {
            pageResources.putValue("Font", PdfObjectFactory.newDictionary(pageResources));
        }
        this.pageResources = pageResources;
        fontDictionary = pageResources.getFonts();
        loadFonts();
    }

    // Loads the fonts listed in the font dictionary.

    private void loadFonts() {
        fontCache.clear();
        fontEntries = new GrowableList<>();
        // Keys come from the provider's dictionary and values from fontDictionary, which was
        // assigned from that same call in the constructor.
        for (String fontKey : (ICollection<String>) pageResources.getFonts().getKeys()) {
            PdfObject objectIdentifier = fontDictionary.getEntry(fontKey);

            PdfStringModel fontObj;
            // When isReference() reports true, the entry's string model is used directly; otherwise the
            // entry is resolved into an object through the factory.
            if (objectIdentifier.isReference()) {
                fontObj = objectIdentifier.asStringModel();
            } else {
                CosDocument document = fontDictionary;
                fontObj = PdfObjectFactory.createIndirect(document, document.getXref().getObjectNumberBase(), 0, objectIdentifier);
            }
            FontModel fontModel = PdfObjectFactory.createFontModel(fontObj);
            // Entries whose font model cannot be created are left out of both the list and the
            // cache.
            if (fontModel != null) {
                AcroFont acroFont = new AcroFont(fontDictionary, fontModel);
                addEntry(acroFont);
                fontCache.set(fontKey, acroFont);
            }
        }
    }

    // Gets an iterator over the font entries.

    @Override
    public final ResettableIterator iterator_2() {
        return new FontIterator(fontEntries);
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    // Returns a font from the font table.

    public final AcroFont getFont(String fontName) {
        // For example, if F2 is missing from the cache but present in the dictionary, loadFonts
        // rebuilds the cache. If F2 is still missing, for instance because its model was null,
        // "Invalid font name" is thrown. A key absent from both throws without a reload.
        if (fontCache.get3(fontName) == null) {
            if (fontDictionary.hasEntry(fontName)) {
                loadFonts();
            }

            if (fontCache.get3(fontName) == null) {
                throw new OutOfRangeException("Invalid font name");
            }
        }

        return Types.cast(fontCache.get3(fontName), AcroFont.class);
    }

    // Gets the size.

    @Override
    public final int size() {
        return fontEntries.size();
    }

    // Registers a font object under the given key.
    public final void cacheFont(String key, PdfStringModel fontObject) {
        FontModel fontModel = PdfObjectFactory.createFontModel(fontObject);
        AcroFont acroFont = new AcroFont(fontDictionary, fontModel);
        // An existing dictionary entry under the key is kept, while the cache and list still
        // receive the new font.
        if (!fontDictionary.hasEntry(key)) {
            fontDictionary.putValue(key, fontObject);
        }
        addEntry(acroFont);
        fontCache.set(key, acroFont);
    }

    // Creates an iterator for the font entries.

    static final class FontIterator implements ResettableIterator {
        private int index = 0;
        private GrowableList.ListEnumerator<AcroFont> entryIterator;


        public FontIterator(GrowableList<AcroFont> fontEntries) {
            // The field is always null when the constructor runs, so a new enumerator is created
            // and filled from the list's own iterator.
            if (entryIterator == null) {
                entryIterator = new GrowableList.ListEnumerator<>();
            }
            fontEntries.iterator_2().copyTo(entryIterator);
        }

        @Override
        public final boolean hasNext() {
            // Each call advances index, even without a matching next, and iteration stops once
            // exceedsLimit reports true for the following position.
            if (PdfDocumentBase.exceedsLimit(null, index + 1)) {
                return false;
            }
            index++;
            return entryIterator.hasNext();
        }

        @Override
        public final Object next() {
            PdfDocumentBase.checkPageLimit(null, index);
            return Types.cast(entryIterator.next(), AcroFont.class);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            // Rewinds the enumerator and the position count together, so limit checks start again
            // from zero.
            entryIterator.reset();
            index = 0;
        }

    }

}
