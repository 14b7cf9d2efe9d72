/*
 * Parses an OS/2-style font metrics table from a BinaryReader into public fields, reading every
 * field in the constructor in one fixed sequence so each read consumes exactly the bytes its field
 * needs. Signed values come from readShort and unsigned ones from readUnsignedShort widened into
 * int. The version read first decides how many trailing fields are present. getSelectionStyle then
 * repacks four fsSelection bits into a compact flag value.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class Os2Table {

    public int version;

    public short xAvgCharWidth;

    public int usWeightClass;

    public int usWidthClass;

    public int fsType;

    public short ySubscriptXSize;

    public short ySubscriptYSize;

    public short ySubscriptXOffset;

    public short ySubscriptYOffset;

    public short ySuperscriptXSize;

    public short ySuperscriptYSize;

    public short ySuperscriptXOffset;

    public short ySuperscriptYOffset;

    public short yStrikeoutSize;

    public short yStrikeoutPosition;

    public short sFamilyClass;

    public byte[] panose;

    public long ulUnicodeRange1;

    public long ulUnicodeRange2;

    public long ulUnicodeRange3;

    public long ulUnicodeRange4;

    public byte[] achVendID;

    public int fsSelection;

    public int usFirstCharIndex;

    public int usLastCharIndex;
    public short sTypoAscender;
    public short sTypoDescender;
    public short sTypoLineGap;

    public int usWinAscent;
    public int usWinDescent;

    public long ulCodePageRange1;
    public long ulCodePageRange2;

    public short sxHeight;
    public short sCapHeight;
    public int usDefaultChar;
    public int usBreakChar;
    public int usMaxContext;

    /**
     * The reader must sit at the table's first byte, because the order of reads here is the byte
     * layout; moving or dropping any read shifts every later field. Fields not read for a low
     * version keep Java's default of zero.
     */
    public Os2Table(BinaryReader reader) {

        version = reader.readUnsignedShort();

        xAvgCharWidth = reader.readShort();
        usWeightClass = reader.readUnsignedShort();
        usWidthClass = reader.readUnsignedShort();
        fsType = reader.readUnsignedShort();
        ySubscriptXSize = reader.readShort();
        ySubscriptYSize = reader.readShort();
        ySubscriptXOffset = reader.readShort();
        ySubscriptYOffset = reader.readShort();
        ySuperscriptXSize = reader.readShort();
        ySuperscriptYSize = reader.readShort();
        ySuperscriptXOffset = reader.readShort();
        ySuperscriptYOffset = reader.readShort();
        yStrikeoutSize = reader.readShort();
        yStrikeoutPosition = reader.readShort();
        sFamilyClass = reader.readShort();
        panose = reader.readBytes(10);
        ulUnicodeRange1 = reader.readLong();
        ulUnicodeRange2 = reader.readLong();
        ulUnicodeRange3 = reader.readLong();
        ulUnicodeRange4 = reader.readLong();
        achVendID = reader.readBytes(4);
        fsSelection = reader.readUnsignedShort();
        usFirstCharIndex = reader.readUnsignedShort();
        usLastCharIndex = reader.readUnsignedShort();
        sTypoAscender = reader.readShort();
        sTypoDescender = reader.readShort();
        sTypoLineGap = reader.readShort();
        usWinAscent = reader.readUnsignedShort();
        usWinDescent = reader.readUnsignedShort();
        // A version of 0 reads no code page ranges and leaves both at 0; version 1 or higher
        // consumes both.
        ulCodePageRange1 = ((version & 0xffff) > 0) ? reader.readLong() : 0;
        ulCodePageRange2 = ((version & 0xffff) > 0) ? reader.readLong() : 0;

        // sxHeight through usMaxContext are read only from version 2, so a version 1 table leaves
        // all five at 0.
        if ((version & 0xffff) >= 2) {
            sxHeight = reader.readShort();
            sCapHeight = reader.readShort();
            usDefaultChar = reader.readUnsignedShort();
            usBreakChar = reader.readUnsignedShort();
            usMaxContext = reader.readUnsignedShort();
        }
    }

    /**
     * Maps fsSelection bit 0x0001 to 0x02, 0x0002 to 0x04, 0x0010 to 0x08 and 0x0020 to 0x01,
     * ignoring all other bits; for example fsSelection 0x0021 gives 0x02 | 0x01 = 0x03, and 0x0040
     * gives 0.
     */
    public final int getSelectionStyle() {
        int value = 0;
        value |= ((fsSelection & 0xffff & 0x0001) != 0 ? 0x02 : 0x00);
        value |= ((fsSelection & 0xffff & 0x0002) != 0 ? 0x04 : 0x00);
        value |= ((fsSelection & 0xffff & 0x0010) != 0 ? 0x08 : 0x00);
        value |= ((fsSelection & 0xffff & 0x0020) != 0 ? 0x01 : 0x00);
        return value;
    }
}
