package app.codec.stream;

import canvas.model.FontNames;
import psd.error.InvalidOperationException;
import app.collections.Hashtable2;
import app.collections.SizedCollection;

public class GlyphLookup
{
    /**
     * The glyphs keyed by character code.
     */
    private final Hashtable2 glyphCache = new Hashtable2();

    private CmapEntry notdef;

    private boolean fallback;
    
    public GlyphLookup(boolean fallback)
    {
        this.fallback = fallback;
    }

    private CmapEntry notdefGlyph()
    {
        if(this.notdef != null) { return this.notdef; }

        CmapEntry space = findGlyph(' ');
        if(space == null) { throw new InvalidOperationException("Cannot find a glyph for this character code."); }
        return space;
    }
    
    public void addGlyph(CmapEntry glyph)
    {
        this.glyphCache.putEntry(glyph.getCodePoint(), glyph);
    }

    /**
     * Finds the glyph with the specified character code.
     * 
     * @param ch
     *            The character code to search for.
     * @return Null if no valid glyph was found.
     */
    public CmapEntry findGlyph(char ch)
    {
        CmapEntry glyph = (CmapEntry)this.glyphCache.getValue2(ch);
        if(glyph != null) { return glyph; }

        if(this.fallback)
        {
            char fallbackCh;
            if(FontNames.isPrivateUseChar(ch))
            {
                fallbackCh = FontNames.toSymbolCode(ch);
                glyph = (CmapEntry)this.glyphCache.getValue2(fallbackCh);
            }
            else
            {
                fallbackCh = FontNames.normalizeChar(ch);
                glyph = (CmapEntry)this.glyphCache.getValue2(fallbackCh);
            }
        }

        return glyph;
    }

    /**
     * Finds the glyph with the given internal GlyphID.
     * 
     * @param gid
     *            The internal GlyphID of the glyph.
     * @return The notdef glyph if no glyph has that id.
     */
    public CmapEntry findGlyphById(int gid)
    {
        for(CmapEntry glyph : (SizedCollection<CmapEntry>) this.glyphCache.getValues())
        {
            if(glyph.getGlyphId() == gid) { return glyph; }
        }

        return notdefGlyph();
    }


    /**
     * Finds the glyph with the specified character code.
     * 
     * If no glyph is found for the specified character code, the glyph for the
     * notdef character is returned.
     * 
     * @param ch
     *            The character code to search for.
     */
    public CmapEntry findGlyphOrNotdef(char ch)
    {
        CmapEntry glyph = findGlyph(ch);
        if(glyph != null) { return glyph; }

        return notdefGlyph();
    }
    

    public CmapEntry getNotdef()
    {
        return this.notdef;
    }
    
    public void setNotdef(CmapEntry entry)
    {
        this.notdef = entry;
    }
}
