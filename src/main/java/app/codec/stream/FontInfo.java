/*
 * Holds the metrics, names and glyph lookup of one loaded font, set field by field through its
 * setters. The width methods look each char up in the GlyphLookup, which falls back to notdef, add
 * up the raw advances in font units and scale the sum by size / unitsPerEm. loadNames fills the
 * name fields from a NameTable. buildFileName takes the source's own name when it has one, and
 * otherwise builds a GUID from the family name hash and the table offset.
 */
package app.codec.stream;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import canvas.model.ByteUtils;
import app.arrays.TypeUtil;

public class FontInfo
{
    private int dpi;

    private String familyName;

    private String styleName;

    private String postScriptName;

    private String fullName;

    private String[] allNames;

    private int ascent;

    private int descent;

    private int leading;

    private int numGlyphs;

    private int unitsPerEm;

    private float scale;

    private int pixelSize;

    private int xMin;

    private int maxX;

    private int maxY;

    private GlyphLookup glyphMap;

    private int xHeight;

    private int italicAngle;

    private int capHeight;

    private int weight;

    private int lineGap;

    private short weightClass;

    private int styleFlags;

    /**
     * cmap data; CharMapper picks its best subtable to preload character mappings.
     */
    private CmapTable fontData;

    /**
     * Fills bytes 4 to 7 of the GUID in buildFileName, so fonts of one family at different offsets
     * get different file names.
     */
    private int tableOffset;

    /**
     * Selects the otf extension in buildFileName and the CFF paths in CharMapper.
     */
    private boolean cff;

    private boolean bold;

    private boolean embedded;

    /**
     * When this is a FontNameEntry, buildFileName returns its name as is.
     */
    private TableSource source;

    private byte[] fontBytes;

    private short reservedA = 0;

    private short reservedB = 0;

    /**
     * Raw advance in font units. A char with no glyph uses notdef, so this throws only when there
     * is neither a notdef nor a space glyph.
     */
    private int advanceOf(char ch)
    {
        CmapEntry glyph = this.glyphMap.findGlyphOrNotdef(ch);
        return glyph.getAdvance();
    }

    public void setLeading(int leading)
    {
        this.leading = leading;
    }
    
    public void setPixelSize(int size)
    {
        this.pixelSize = size;
    }

    public float stringWidth(String text, float size)
    {
        return this.measureRange(text, 0, text.length(), size);
    }
    
    public void setDpi(int value)
    {
        this.dpi = value;
    }

    final CmapTable getFontData()
    {
        return this.fontData;
    }

    public float scaledCharWidth(char ch, float size)
    {
        int advance = advanceOf(ch);
        return scaleUnits(advance, size);
    }
    
    public void setSource(TableSource table)
    {
        this.source = table;
    }
    
    public GlyphLookup getGlyphMap()
    {
        return this.glyphMap;
    }
    
    /**
     * Dividing by unitsPerEm / outputSize is the same as multiplying by outputSize / unitsPerEm.
     * Example: 500 units at size 12 in a 1000-unit em gives 500 / 83.33 = 6.0. With unitsPerEm 0
     * the divisor is 0 and the result is infinite or NaN.
     */
    public float scaleUnits(float rawDistance, float outputSize)
    {
        return rawDistance / (this.unitsPerEm / outputSize);
    }

    final void setEmbedded(boolean value)
    {
        this.embedded = value;
    }

    public boolean isCff()
    {
        return this.cff;
    }

    /**
     * Advances are added as ints and scaled once at the end. The end index is clamped to the text
     * length, so an offset of 2 with a length of 10 on a 5-char string measures chars 2 to 4 only.
     */
    public float measureRange(String text, int offset, int length, float size)
    {
        int totalAdvance = 0;
        int endIndex = (offset + length);
        if(endIndex > text.length()) { endIndex = text.length(); }

        for(int i = offset; i < endIndex; i ++)
        {
            char ch = text.charAt(i);
            totalAdvance += advanceOf(ch);
        }
        return scaleUnits(totalAdvance, size);
    }

    public void setTableOffset(int offset)
    {
        this.tableOffset = offset;
    }

    final void setBold(boolean value)
    {
        this.bold = value;
    }

    final void markCff(boolean data)
    {
        this.cff = true;
    }

    public void setXMin(int xMin)
    {
        this.xMin = xMin;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public void setUnitsPerEm(int value)
    {
        this.unitsPerEm = value;
    }

    public void setMaxY(int maxY)
    {
        this.maxY = maxY;
    }

    public void setFontBytes(byte[] bytes)
    {
        this.fontBytes = bytes;
    }

    final byte[] getFontBytes()
    {
        return this.fontBytes;
    }

    public TableSource getSource()
    {
        return this.source;
    }

    /**
     * Compares against every name that loadNames collected, using ByteUtils.sameString. Before
     * loadNames runs, allNames is null and the loop throws.
     */
    public boolean containsName(String name)
    {
        for(String n : this.allNames)
        {
            if(ByteUtils.sameString(n, name)){
                return true;
            }
        }
        return false;
    }

    public void setStyleFlags(int value)
    {
        this.styleFlags = value;
    }

    // The style flags, under which FontRegistry files this font.
    public int getKey()
    {
        return this.styleFlags;
    }
    
    /**
     * Must run before containsName and before buildFileName's GUID branch, which read allNames and
     * familyName.
     */
    public void loadNames(NameTable names)
    {
        // Values are name IDs of the name table.
        this.familyName = names.getNameOrThrow(1);
        this.fullName = names.getNameOrThrow(2);
        this.postScriptName = names.getNameOrThrow(4);
        this.styleName = names.getBestName(6);
        this.allNames = names.getAllNames(1);
    }

    public int getNumGlyphs()
    {
        return this.numGlyphs;
    }

    public void setGlyphMap(GlyphLookup map)
    {
        this.glyphMap = map;
    }

    public int getPixelSize()
    {
        return this.pixelSize;
    }

    public void setItalicAngle(int italicAngle)
    {
        this.italicAngle = italicAngle;
    }

    public int getWeight()
    {
        return this.weight;
    }

    public String buildFileName()
    {
        // With no source there is no file name.
        if(this.source == null) { return null; }
        
        if(TypeUtil.isInstance(this.source, FontNameEntry.class))
        {
            FontNameEntry name = (FontNameEntry)this.source;
            return name.getName();
        }
        // Only the first eight of the 16 bytes are set: the family name hash, then the table
        // offset. Bytes 8 to 15 stay zero. The GUID is formatted with "D" and given the extension
        // otf for CFF fonts or ttf otherwise.
        byte[] bytes = new byte[16];
        ByteUtils.putInt(this.familyName.hashCode(), bytes, 0);
        ByteUtils.putInt(this.tableOffset, bytes, 4);
        
        GuidFormatter guid = new GuidFormatter(bytes);
        String s = guid.getStringList("D");
        String ext = (cff ?"otf" : "ttf");
        
        return StringUtils2.formatInvariant("{0}.{1}", s, ext);
    }

    public void setMaxX(int maxX)
    {
        this.maxX = maxX;
    }

    public int getTableOffset()
    {
        return this.tableOffset;
    }

    public int getDpi()
    {
        return this.dpi;
    }

    public void setScale(float scale)
    {
        this.scale = scale;   
    }
    
    public int getUnitsPerEm()
    {
        return this.unitsPerEm;
    }
    
    public String getPostScriptName()
    {
        return this.postScriptName;
    }

    public int getCapHeight()
    {
        return this.capHeight;
    }

    public int getXHeight()
    {
        return this.xHeight;
    }

    public void setWeightClass(short weightClass)
    {
        this.weightClass = weightClass;
    }

    public String getFullName()
    {
        return this.fullName;
    }

    public void setDescent(int i)
    {
         this.descent = i;
    }

    public int getLineGap()
    {
        return this.lineGap;
    }

    public void setLineGap(int value)
    {
        this.lineGap = value; 
    }

    public int getMaxY()
    {
        return this.maxY;
    }

    public String getFamilyName()
    {
        return this.familyName;
    }

    public String getStyleName()
    {
        return this.styleName;
    }

    public void setXHeight(int xHeight)
    {
        this.xHeight = xHeight;
    }

    public float getScale()
    {
        return this.scale;
    }

    final void setFontData(CmapTable data)
    {
        this.fontData = data;
    }

    public void setAscent(int num)
    {
        this.ascent = num;
    }

    public void setCapHeight(int capHeight)
    {
        this.capHeight = capHeight;
    }

    public int getLeading()
    {
        return this.leading;
    }

    public int getAscent()
    {
        return this.ascent;
    }

    public void setNumGlyphs(int numGlyphs)
    {
        this.numGlyphs = numGlyphs;
    }

    public void setWeight(int i)
    {
        this.weight = i;
    }
}
