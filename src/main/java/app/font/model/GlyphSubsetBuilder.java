/*
 * Tracks which glyph ids a font uses and writes them into the font descriptor as a CIDSet bitmap.
 * The ids come either from an existing CIDSet stream or from strings drawn with a CID font mapper.
 * addGlyphs writes the bitmap at once unless a batch scope is active for the owner's context. When
 * a batch scope is active, writeCidSet must be called later.
 */
package app.font.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.BitArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayHolder;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import font.cid.CidFontMapper;
import font.cid.GlyphMapping;
import pdf.factory.PdfObjectFactory;
import pdf.stream.PdfStream;
import xmp.model.BatchScope;

import java.util.Iterator;

/**
 * Used to Build (re-build) and maintain font subsets.
 */
public class GlyphSubsetBuilder {
    private FontModel owner;
    /**
     * Glyph id to itself; only the keys matter, as a set.
     */
    private NetHashtable glyphIds = new NetHashtable();

    public GlyphSubsetBuilder(FontModel model) {
        this.owner = model; // assign owner field
    }

    /**
     * Constructs object as subset based on the input glyphs. Reads data from
     * the passed cidSetItems in order to get glyph codes of used glyphs for
     * font subsetting.
     *
     * @param fontModel  Owner.
     * @param cidSetItem Conteins raw data with glyph codes
     */
    public GlyphSubsetBuilder(FontModel fontModel, ArrayHolder cidSetItem) {
        this.owner = fontModel; // assign owner field
        loadGlyphIds(cidSetItem);
    }


    /**
     * The stream is disposed even when reading fails; the error still propagates.
     */
    private void loadGlyphIds(ArrayHolder cidSetItem) {
        PdfStream cidSetStream = cidSetItem.getContent();
        try {
            int cidLength = (int) cidSetStream.getDecodedData().getLength();
            byte[] cidSetData = new byte[cidLength];
            cidSetStream.getDecodedData().read(cidSetData, 0, (int) cidSetStream.getDecodedData().getLength());
            this.glyphIds = new NetHashtable();
            // each set bit marks a glyph id, the highest bit of a byte first
            for (int i = 0; i < cidLength; i++) {
                for (int j = 0; j < 8; j++) {
                    if (((cidSetData[i] & 0x000000FF) & (1 << j)) != 0) {
                        // E.g. byte 0 equal to 0x80 gives id 0, and byte 1 equal to 0x01 gives id
                        // 15.
                        int key = (i << 3) + (7 - j);
                        this.glyphIds.add(key, key);
                    }
                }
            }
        }
        finally {
            if (cidSetStream != null) {
                cidSetStream.dispose();
            }
        }
    }

    /**
     * Only a CidFontMapper layout engine adds codes; with any other engine the set is unchanged
     * but may still be written.
     */
    public final void addGlyphs(PdfString text) {
        GlyphMapping engine = this.owner.getLayoutEngine();
        if (engine instanceof CidFontMapper) {
            for (int ch : ((CidFontMapper) engine).toCharCodes(text)) {
                if (!this.glyphIds.containsKey(ch)) {
                    this.glyphIds.add(ch, ch);
                }
            }
        }

        if (!BatchScope.forScope(this.owner.getContext()).isActive()) {
            writeCidSet();
        }
    }

    /**
     * Returns true for any text when the layout engine is not a CidFontMapper.
     */
    public final boolean containsAllGlyphs(PdfString text) {
        GlyphMapping engine = this.owner.getLayoutEngine();
        if (engine instanceof CidFontMapper) {
            for (int ch : ((CidFontMapper) engine).toCharCodes(text)) {
                if (!this.glyphIds.containsKey(ch)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces any existing CIDSet object in the registry with a new one sized to the highest
     * glyph id plus one; an empty set gives a one-bit array.
     */
    public final void writeCidSet() {
        // Requires the owner's resources to be a FontDescriptor, otherwise the cast throws.
        PdfDictionary descriptor = ((FontDescriptor) this.owner.getResources()).getDictionary();
        if (descriptor.hasEntry("CIDSet")) {
            this.owner.getXref().removeObject(descriptor.getValueOf("CIDSet").asStringModel());
        }
        int maxGlyphId = 0;
        Iterator localIterator = glyphIds.getKeys().iterator();
        while (localIterator.hasNext()) {
            int glyphId = ((Integer) localIterator.next());
            if (glyphId > maxGlyphId) {
                maxGlyphId = glyphId;
            }
        }
        BitArray cidSetBits = new BitArray(maxGlyphId + 1);
        Iterator localIterator1 = glyphIds.getKeys().iterator();
        while (localIterator1.hasNext()) {
            int glyphId = ((Integer) localIterator1.next());
            cidSetBits.setBit(glyphId, true);
        }

        byte[] cidSetRawData = ByteCharHelper.toBytes(cidSetBits);
        PdfObject cidSetObject = PdfObjectFactory.applyStyleName(this.owner, 0, cidSetRawData);
        PdfObjectFactory.registerObject(this.owner, this.owner.getXref().getObjectNumberBase(), 0, cidSetObject);
        // The descriptor stores the new object's parent rather than the object itself.
        descriptor.putValue("CIDSet", cidSetObject.getParent());
    }
}
