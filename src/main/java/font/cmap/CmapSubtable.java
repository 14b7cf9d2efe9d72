/*
 * Base type for cmap subtables that holds the platform and encoding ids and the encoding object.
 * Table reading does nothing here and the char map is null, and subclasses override both.
 * encodeChar and isNotBig5 share the same platform 3 / encoding 4 test, so isNotBig5 tells a
 * caller which byte form encodeChar will produce.
 */
package font.cmap;

import app.geometry.ByteConverter;
import app.encoding.TextCodec;
import app.net.block.GlyphLookup;
import app.net.block.HorizontalMetricsTable;
import app.net.block.SubtableBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class CmapSubtable
{
    private int platformId;    
    private int encodingId;    
    private SubtableBase encoding;
    
    /**
     * Leaves platformId and encodingId at 0, so encodeChar takes the two-byte path.
     */
    public CmapSubtable(SubtableBase encoding)
    {
        this.encoding = encoding;
    }
    
    
    public CmapSubtable(int platformId, int encodingId, SubtableBase encoding)
    {
        this(encoding);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }
    
    public final byte[] encodeChar(char charCode)
    {
        // platform 3 / encoding 4 subtables are Big5 encoded
        if((platformId & 0xffff) == 3 && (encodingId & 0xffff) == 4)
        {
            TextCodec codec = TextCodec.forName("big5");
            // The char is first encoded as UTF-16LE, and those bytes are converted to Big5 through
            // TextCodec.
            return TextCodec.convert(TextCodec.getUtf16Le(), codec, TextCodec.getUtf16Le().encode(new char[]{charCode}));
        }
        else
        {
            // All other platform and encoding pairs get the char's 16-bit value as bytes from
            // ByteConverter.shortToBytes.
            return ByteConverter.shortToBytes((short)charCode);
        }
    }

    /**
     * Returns null here; subclasses that read table data build the real lookup.
     */
    public GlyphLookup buildCharMap(HorizontalMetricsTable metrics)
    {
        return null;
    }

    public void readTable(BinaryReader reader)
    {
    }
    public final int getPlatformId()
    {
        return platformId;
    }
    
    public final SubtableBase getEncoding()
    {
        return encoding;
    }
    
    public final boolean isNotBig5()
    {
        return (platformId & 0xffff) != 3 || (encodingId & 0xffff) != 4;
    }
    
    public final int getEncodingId()
    {
        return encodingId;
    }
}
