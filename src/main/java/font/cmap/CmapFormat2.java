/*
 * Reads a cmap subtable that holds a first character code, an entry count and one glyph id for
 * each consecutive code, then maps a code to a glyph id by its offset from the first code.
 * readTable must run before buildCharMap or glyphIndex, since both read the fields it fills.
 * buildCharMap pairs each code that has a glyph with that glyph's metrics and adds the result to a
 * GlyphLookup.
 */
package font.cmap;

import app.net.block.CharRange;
import app.net.block.CmapReader;
import app.net.block.GlyphLookup;
import app.net.block.HorizontalMetricsTable;
import app.net.block.IntShortRecord;
import app.net.block.SubtableBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class CmapFormat2 extends CmapSubtable
{
    private int entryCount;
    private int firstCode;
    private int[] glyphIds;
    
    public CmapFormat2(int platformId, int encodingId, SubtableBase encoding)
    {
        super(platformId, encodingId, encoding);
    }
    
    @Override
    public GlyphLookup buildCharMap(HorizontalMetricsTable metrics)
    {
        GlyphLookup charMapBuilder = new GlyphLookup(((CmapReader)getEncoding()).hasGlyphSubtable());
        // The bound is inclusive, so the loop visits one code past the last entry; glyphIndex
        // returns 0 for that code and the zero check skips it.
        for(int charCode = firstCode & 0xffff; charCode <= (firstCode & 0xffff) + (entryCount & 0xffff); ++charCode)
        {
            int glypIndex = glyphIndex((char)charCode);
            if(glypIndex != 0)
            {
                IntShortRecord record = metrics.getMetric(glypIndex).toRecord();
                CharRange range = new CharRange((char)charCode, glypIndex, 0xffff & record.intValue, record.shortValue);
                charMapBuilder.addMapping(range);
                // A range that starts at code 0 also becomes the lookup's default mapping.
                if(range.getRangeStart() == 0 )
                {
                    charMapBuilder.setDefaultMapping(range);
                }
            }
        }
        
        return charMapBuilder;
    }
    @Override
    public void readTable(BinaryReader reader)
    {
        // The two leading 16-bit values are read and discarded to move the reader to the first
        // code.
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        firstCode = reader.readUnsignedShort();
        entryCount = reader.readUnsignedShort();
        glyphIds = new int[entryCount & 0xffff];
        
        for(int i = 0; i < (entryCount & 0xffff); ++i)
        {
            glyphIds[i] = reader.readUnsignedShort();
        }
        
        super.readTable(reader);
    }
    public int glyphIndex(char charCode)
    {
        // Codes below firstCode, or at or past firstCode + entryCount, give glyph 0. For example,
        // with firstCode 32 and 3 entries, code 33 reads glyphIds[1] and code 35 returns 0.
        return (charCode >= (firstCode & 0xffff) && charCode < (((int)(char)firstCode & 0xffff) + ((int)(char)entryCount & 0xffff))) ? glyphIds[charCode - (firstCode & 0xffff)] & 0xffff : 0;
    }
    
}
