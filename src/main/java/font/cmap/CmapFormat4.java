/*
 * Reads a segmented cmap subtable in which each segment covers a run of codes from a start code to
 * an end code. A code resolves to a glyph id either by adding the segment's delta or by indexing a
 * shared glyph id array. readTable fills the per-segment arrays in stream order and must run
 * before glyphIndex or buildCharMap. buildCharMap walks every code of every segment, fetches the
 * metrics for its glyph and collects the results in a GlyphLookup.
 */
package font.cmap;

import app.collections.SortedList;
import app.net.block.CharRange;
import app.net.block.CmapReader;
import app.net.block.GlyphLookup;
import app.net.block.HorizontalMetricsTable;
import app.net.block.IntShortRecord;
import app.net.block.SubtableBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class CmapFormat4 extends CmapSubtable
{
    public int searchRange;
    private int[] endCodes;
    private int segCount;
    private int[] glyphIdArray;
    public int entrySelector;
    private int[] idRangeOffsets;
    private int[] idDeltas;
    public int rangeShift;
    private int[] startCodes;
    private int language;
    private SortedList mapBuilder;
    
    public CmapFormat4(int platformId, int encodingId, SubtableBase encoding)
    {
        super(platformId, encodingId, encoding);
        mapBuilder = new SortedList();
    }
    
    @Override
    public GlyphLookup buildCharMap(HorizontalMetricsTable metrics)
    {
        GlyphLookup charMapBuilder = new GlyphLookup(((CmapReader)getEncoding()).hasGlyphSubtable());
        for(int graphIndex = 0; graphIndex < segCount; ++graphIndex)
        {
            for(int charCode = startCodes[graphIndex]; charCode <= endCodes[graphIndex]; ++charCode)
            {
                int glypIndex;
                // Code 65535 is not looked up and is added with glyph 0. Unlike CmapFormat2, this
                // loop also adds mappings whose glyph is 0.
                if(charCode < 65535)
                {
                    glypIndex = glyphIndex((char)charCode);
                }
                else
                {
                    glypIndex = 0;
                }
                
                IntShortRecord record = metrics.getMetric(glypIndex).toRecord();
                CharRange range = new CharRange((char)charCode, glypIndex, 0xffff & record.intValue, record.shortValue);
                charMapBuilder.addMapping(range);
                if(range.getRangeStart() == 0)
                {
                    charMapBuilder.setDefaultMapping(range);
                }
            }
        }
        
        return charMapBuilder;
    }
    @Override
    public void readTable(BinaryReader table)
    {
        int length = table.readUnsignedShort();
        language = table.readUnsignedShort() & 0xffff;
        // The stream stores the segment count doubled, so halving it gives the number of segments;
        // for example, 10 gives 5.
        segCount = (table.readUnsignedShort() & 0xffff) / 2 & 0xffff;
        searchRange = table.readUnsignedShort() & 0xffff;
        entrySelector = table.readUnsignedShort() & 0xffff;
        rangeShift = table.readUnsignedShort() & 0xffff;
        endCodes = new int[segCount];
        for(int m = 0; m < endCodes.length; ++m)
        {
            endCodes[m] = table.readUnsignedShort() & 0xffff;
        }
        // Skips the 16-bit value between the end-code and start-code arrays.
        table.readUnsignedShort();
        startCodes = new int[segCount];
        idDeltas = new int[segCount];
        idRangeOffsets = new int[segCount];
        for(int n = 0; n < startCodes.length; ++n)
        {
            startCodes[n] = table.readUnsignedShort() & 0xffff;
        }
        for(int m = 0; m < idDeltas.length; ++m)
        {
            idDeltas[m] = table.readUnsignedShort() & 0xffff;
        }
        for(int m = 0; m < idRangeOffsets.length; ++m)
        {
            idRangeOffsets[m] = table.readUnsignedShort() & 0xffff;
        }
        
        // The rest of the table is the glyph id array. Length minus 16 header bytes and 8 bytes
        // per segment (four 16-bit arrays) is halved to get the entry count; for example, length
        // 64 with 4 segments leaves (64 - 48) / 2 = 8 entries.
        int k = ((length & 0xffff) - (segCount * 8 + 16)) / 2;
        glyphIdArray = new int[k];
        
        for(int l = 0; l < k; ++l)
        {
            glyphIdArray[l] = table.readUnsignedShort() & 0xffff;
        }
        
        super.readTable(table);
    }
    public int glyphIndex(char charCode)
    {
        // Segments are scanned in stored order, which must be ascending by end code. The first
        // segment whose end is at or above the code either contains it or shows that no segment
        // does, which gives 0.
        for(int i = 0; i < segCount; ++i)
        {
            if((charCode <= endCodes[i] && startCodes[i] <= charCode))
            {
                if(idRangeOffsets[i] > 0)
                {
                    // The offset counts bytes from the segment's own offset entry. Halving it and
                    // subtracting the segCount - i entries left in the offset array re-bases it
                    // onto glyphIdArray; for example, segCount 3, i 1, offset 8 and code start + 1
                    // give 4 + 1 - 2 = 3.
                    int index = idRangeOffsets[i] / 2 + (charCode - startCodes[i]) - (segCount - i);
                    
                    // an index outside the glyph array falls through to the next segment
                    if(index >= 0 && index < glyphIdArray.length)
                    {
                        // A stored 0 stays glyph 0; any other id has the segment delta added,
                        // wrapping at 65536.
                        return glyphIdArray[index] == 0 ? 0 : (glyphIdArray[index] + idDeltas[i]) % 65536;
                    }
                }
                else
                {
                    // Deltas are read unsigned, so a delta of 65533 acts as -3: code 65 gives
                    // (65533 + 65) % 65536 = 62.
                    return (idDeltas[i] + charCode) % 65536;
                }
            }
            else if(charCode <= endCodes[i])
            {
                return 0;
            }
        }
        
        return 0;
    }
    
}
