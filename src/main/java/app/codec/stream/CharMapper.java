/*
 * Assigns compact glyph ids to characters for a font subset. glyphIds maps a source glyph id to
 * its compact id, and charToGlyph caches each character's result; mapChar fills both on demand,
 * numbering glyphs in the order they are first seen. For CFF or symbolic fonts the constructor
 * instead preloads charToGlyph from the font's best cmap subtable. buildSubset and writeSubset
 * then pass the maps to a FontFileLoader.
 */
package app.codec.stream;

import cmap.ByteCMap;
import cmap.CmapFormat4;
import canvas.model.IntObjectMap;
import app.arrays.TypeUtil;
import app.collections.Hashtable2;
import app.file.ByteStream;

public class CharMapper
{
    private final IntObjectMap charToGlyph = new IntObjectMap();

    private final IntObjectMap glyphIds = new IntObjectMap();

    private final FontInfo font;

    private boolean useSymbolMap;
    
    public CharMapper(FontInfo font, boolean symbolic)
    {
        this(font, symbolic, false);
    }

    public CharMapper(FontInfo font, boolean symbolic, boolean symbolMap)
    {
        this.font = font;
        this.useSymbolMap = symbolMap;

        if(font.isCff() || symbolic)
        {
            loadCmap();
        }
        else
        {
            // The glyph found for char 65535 (notdef when none matches) becomes the first entry of
            // glyphIds and so takes compact id 0, unless its advance is zero.
            mapChar((char)65535);
        }
    }

    private void loadCmap()
    {
        // For a format 4 subtable, every code in each segment's start..end range is mapped to the
        // font's glyph id for it, or the notdef glyph's id when it has none.
        CmapFormat4 format4 = TypeUtil.as(this.font.getFontData().getBestSubtable(), CmapFormat4.class);
        if(format4 != null)
        {
            int segCount = format4.getSegCount();
            int[] startCode = format4.getStartCode();
            int[] endCode = format4.getEndCode();

            for(int i = 0; i < segCount; i++)
            {
                int start = startCode[i], end = endCode[i];
                for(int j = start; j <= end; j++)
                {
                    char ch = (char)j;
                    CmapEntry glyph = this.font.getGlyphMap().findGlyphOrNotdef(ch);
                    this.charToGlyph.putUnique(ch, glyph.getGlyphId());
                }
            }
            return;
        }

        ByteCMap cmap = TypeUtil.as(this.font.getFontData().getBestSubtable(), ByteCMap.class);
        if(cmap != null)
        {
            // Otherwise a byte-based CMap converts each char from 0 to 65534 to a CID; the loop
            // stops before 65535.
            for(char ch = 0; ch < 65535; ch++)
            {
                int cid = cmap.toCid(ch);
                this.charToGlyph.putUnique(ch, cid);
            }
        }
    }
    

    /**
     * The entry also counts toward glyphIds.size(), which mapChar uses to number new glyphs.
     */
    public final void mapIdentity(int ch)
    {
        this.glyphIds.putUnique(ch, ch);
    }

    public int mapChar(char ch)
    {
        int myvar;
        Object result = this.charToGlyph.get(ch);
        if(result != null)
        {
            return TypeUtil.convertTo(result, Integer.TYPE);
        }

        CmapEntry glyph = this.font.getGlyphMap().findGlyphOrNotdef(ch);
        // A zero-advance glyph yields -1, except for chars 768 to 879 and 2304 to 2388, which are
        // still mapped. Example: char 800 with advance 0 goes on, but char 65 with advance 0
        // returns -1.
        if(glyph.getAdvance() == 0 && (ch < 768 || ch > 879) && (ch < 2304 || ch > 2388))
        {
            return -1;
        }

        // A second character that resolves to an already numbered glyph reuses that glyph's
        // compact id and is cached in charToGlyph.
        result = this.glyphIds.get(glyph.getGlyphId());
        if(result != null)
        {
            myvar = TypeUtil.convertTo(result, Integer.TYPE);
            this.charToGlyph.putUnique(ch, myvar);
        }
        else
        {
            // New ids are the current size of glyphIds, so they run 0, 1, 2 in first-seen order;
            // after three distinct glyphs the fourth gets 3.
            myvar = this.glyphIds.size();
            this.glyphIds.putUnique(glyph.getGlyphId(), myvar);

            this.charToGlyph.putUnique(ch, myvar);
        }

        return myvar;
    }

    public Hashtable2 buildSubset()
    {
        FontFileLoader loader = new FontFileLoader();
        return loader.buildGlyphSubset(this.font, this.glyphIds, this.font.getUnitsPerEm());
    }

    public IntObjectMap getCharToGlyph()
    {
        return this.charToGlyph;
    }

    public void writeSubset(ByteStream writer, boolean abbreviate, boolean generateCmap)
    {
        FontFileLoader loader = new FontFileLoader();

        // Only a CFF font with the symbol-map flag uses writeCff; every other font, CFF included,
        // goes to the TrueType writer along with both maps.
        if(this.font.isCff() && this.useSymbolMap)
        {
            loader.writeCff(this.font, writer);
        }
        else
        {
            loader.writeTrueType(this.font, this.charToGlyph, this.glyphIds, writer, abbreviate, generateCmap);
        }
    }
}
