/*
 * Maps each character code in one run that begins at startCode to a glyph index stored in an
 * array, after reading that run from the table data.
 */
package font.table;

/** Character to glyph mapping for one contiguous range of character codes. */
public class CharToGlyphMap extends GlyphCodec
{
    /** The first character code of the range. */
    private long startCode;
    /**
     * The number of character codes in the range.
     */
    private long glyphIdArrayLength;
    /**
     * The glyph indexes of the character codes in the range.
     */
    private int[] glyphIdArray;

    CharToGlyphMap(int length, int count, CmapTable table) 
	{ super(length,count,table); }

    /** 
     * Returns the glyph index of the given character, or 0 if the character 
     * is outside the range. 
     */
    @Override
    public int getGlyphIndex(char charCode) 
    {
        // For example, with startCode 0x20 and a length of 3, codes 0x20 to 0x22 index the array
        // at 0 to 2, and 0x23 returns 0.
        if ((long)(int)charCode >= (startCode & 0xFFFFFFFFL) && 
            (long)(int)charCode < (startCode & 0xFFFFFFFFL) + 
                (glyphIdArrayLength & 0xFFFFFFFFL))
            return glyphIdArray[(int)((long)(int)charCode - 
                (startCode & 0xFFFFFFFFL))] & 0xFFFF;
        return 0;
    }
    
    /**
     * To read the table data. 
     */
    @Override
    final void readBody(FontDataReader reader) 
    {
        reader.readUint32();
        reader.readUint32();
        startCode = reader.readUint32();
        glyphIdArrayLength = reader.readUint32();
        // The array is capped at 65536 entries because a char's offset from startCode can never
        // exceed 65535. Every entry is still read, so the reader ends past the whole run.
        glyphIdArray = new int[(int)Math.min(glyphIdArrayLength & 0xFFFFFFFFL, 
            Character.MAX_VALUE + 1L)];
        for (long i = 0; i < (glyphIdArrayLength & 0xFFFFFFFFL); i++)
        {
            int glyphId = reader.readUnsignedShort();
            if (i < glyphIdArray.length)
                glyphIdArray[(int)i] = glyphId;
        }
        super.readBody(reader);
    }

}
