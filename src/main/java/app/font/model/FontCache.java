/*
 * Caches fonts per document context. getCache stores one instance on the context, and
 * getOrCreateFont and getOrCreateTypeFont build fonts through PdfObjectFactory only on a key miss;
 * keyIndex records every font built that way, for containsEntry. A second table maps fonts to
 * TableSource2 entries, and every method using it first swaps a CidType0Font for the font its
 * getWidths returns, so both resolve to one entry. removeDisposed resets cached fonts whose isBold
 * is true and evicts their keys.
 */
package app.font.model;

import app.codec.number.CosDocument;
import app.bitstream.ByteCharHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import pdf.factory.PdfObjectFactory;
import app.collect.Types;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.HashTable;
import font.table.TableSource2;
import font.table.TableSource3;
import java.util.Iterator;

public final class FontCache {
    private NetHashtable glyphCache = new NetHashtable();
    private NetHashtable keyIndex = new NetHashtable();
    private HashTable<FontModel, TableSource2> pathCache = new HashTable<FontModel, TableSource2>();

    private FontCache() {
    }

    /**
     * Lazily installs a cache on the context on the first call; every later call for the same
     * context returns that instance.
     */
    public static FontCache getCache(CosDocument context) {
        if(context.getContext().getHandle() == null) {
            context.getContext().setHandle(new FontCache());
        }

        return context.getContext().getHandle();
    }

    public final void removeEntry(FontModel font) {
        if(font instanceof CidType0Font)
            font = ((CidType0Font)font).getWidths();

        if(this.pathCache.containsKey(font)) {
            this.pathCache.remove2(font);
        }

    }

    public final FontModel getOrCreateFont(ResourceProvider resources, int fontDictionary, String[] fontName) {
        // The integer becomes the string key, so equal numbers share one cached font.
        String key = ByteCharHelper.fromCode(fontDictionary);
        FontModel font;
        if(!glyphCache.containsKey(key)) {
            font = PdfObjectFactory.createBase14Font(resources, fontDictionary);
            glyphCache.set(key, font);
            keyIndex.set(font, font);
        } else {
            font = (FontModel) this.glyphCache.get3(key);
        }

        // The single-slot array is an out parameter; its name is filled on both a hit and a miss.
        fontName[0] = resources.getNameSource(font).getName();
        return font;
    }

    public final Type0Font getOrCreateTypeFont(ResourceProvider resources, TableSource3 tableSource, boolean b, String[] fontName) {
        // Two key fields are fixed at true, so entries differ only by family name and b; one
        // family can hold two fonts, one for each value of b.
        String key = StringHelper.formatMessage("{0}-{1}-{2}-{3}", new Object[]{tableSource.getFamilyName(), true, true, b});
        Type0Font font;
        if(!glyphCache.containsKey(key)) {
            font = (Type0Font) PdfObjectFactory.createTypeFont(PdfObjectFactory.getFontSource(resources, tableSource));
            glyphCache.set(key, font);
            keyIndex.set(font, font);
            // close runs only on a freshly built font, never on one returned from the cache.
            if (b) {
                font.close();
            }
        } else {
            font = (Type0Font) this.glyphCache.get3(key);
        }

        fontName[0] = resources.getNameSource(font).getName();
        return font;
    }

    public final void removeIfAbsent(FontModel font) {
        if(font instanceof CidType0Font) {
            font = ((CidType0Font) font).getWidths();
        }

        if(this.pathCache.containsKey(font)) {
            this.pathCache.remove2(font);
        }

    }

    public final void putEntry(FontModel font, TableSource2 tableSource) {
        if(font instanceof CidType0Font)
            font = ((CidType0Font)font).getWidths();

        // The first table source registered for a font wins; later calls for the same font are
        // ignored.
        if(!this.pathCache.containsKey(font)) {
            this.pathCache.Add(font, tableSource);
        }
    }

    // Resets the matching cached fonts and drops their keys after the scan.
    public final void removeDisposed() {
        // Keys are gathered here and removed only after the scan, so the table is not changed
        // while its key set is being iterated.
        ObjectList disposedKeys = new ObjectList();
        Iterator iterator = ((ICollection<String>) glyphCache.getKeys()).iterator();

        while(true) {
            String key;
            FontModel font;
            do {
                if (!iterator.hasNext()) {
                    iterator = disposedKeys.iterator();

                    while(iterator.hasNext()) {
                        key = (String)iterator.next();
                        this.glyphCache.removeEntry(key);
                    }

                    return;
                }

                key = (String)iterator.next();
                font = (FontModel)this.glyphCache.get3(key);
            } while(!font.isBold());

            font.reset();
            disposedKeys.addItem(key);
        }
    }

    public final boolean containsEntry(FontModel font) {
        Type0Font key = Types.tryCast(font, Type0Font.class);
        if(key == null) {
            CidType0Font cidFont = Types.tryCast(font, CidType0Font.class);
            if(cidFont != null) {
                // The cast assumes the widths font is an Type0Font; otherwise it throws
                // ClassCastException.
                key = (Type0Font) cidFont.getWidths();
            }
        }

        return key != null && this.keyIndex.containsKey(key);
    }

    public final TableSource2 findEntry(FontModel fontModel) {
        if(fontModel instanceof CidType0Font) {
            fontModel = ((CidType0Font)fontModel).getWidths();
        }

        // The single-element array receives tryGetValue's output; null is returned when the font
        // has no entry.
        TableSource2[] tableSource = new TableSource2[]{null};
        boolean result = this.pathCache.tryGetValue(fontModel, tableSource);
        return result ? tableSource[0] : null;
    }
}
