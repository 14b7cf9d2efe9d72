/*
 * Holds four shared code-to-glyph-name tables, builds them once when the class initializes, and
 * hands them out by number through getEncoding. The static block creates the tables, then reads a
 * text resource line by line. It parses each line with GlyphListEntry and puts the glyph name
 * under each non-zero code into the matching table. A line that GlyphListEntry rejects throws out
 * of the static initializer, which leaves the class unusable.
 */
package font.encoding;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.reflect.member.ResourceLoader;
import app.bitstream.ByteCharHelper;

public class EncodingTables extends CodeNameMap
{
    /**
     * Filled only by the static block; getEncoding returns these same instances to every caller,
     * so a change made to a returned table is seen everywhere.
     */
    private static ValueNode macEncoding;
    private static alphaPresent standardEncoding;
    private static BlockCore winEncoding;
    private static LatinEncoding pdfEncoding;

    /**
     * Maps 0, 1, 2 and 3 to the standard, mac, win and pdf tables; any other number, such as 4,
     * throws UnsupportedOperationException.
     */
    public static CodeNameMap getEncoding(final int n) {
        switch (n) {
            case 0: {
                return EncodingTables.standardEncoding;
            }
            case 1: {
                return EncodingTables.macEncoding;
            }
            case 2: {
                return EncodingTables.winEncoding;
            }
            case 3: {
                return EncodingTables.pdfEncoding;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Adds the pair read from the code table: the code is a three-digit octal string such as "101",
     * as addOctalMapping takes it, so ("101", "A") maps 65 to "A".
     */
    public final void put(final String octalCode, final String name) {
        addOctalMapping(octalCode, name);
    }

    static {
        EncodingTables.macEncoding = new ValueNode();
        EncodingTables.standardEncoding = new alphaPresent();
        EncodingTables.winEncoding = new BlockCore();
        EncodingTables.pdfEncoding = new LatinEncoding();
        final AsyncStream resourceAsStream = ResourceLoader.getInstance().loadResource("com/aspose/pdf/engine/commondata/text/encoding/LatinCodesTable.txt");
        try {
            final StreamTextReader streamTextReader = new StreamTextReader(resourceAsStream);
            try {
                // Each line gives a glyph name and its code in each table; zero means no code
                while (!ByteCharHelper.isAtEnd(streamTextReader)) {
                    final GlyphListEntry glyphListEntry = new GlyphListEntry(streamTextReader.readLine());
                    final String name = glyphListEntry.getName();
                    if (glyphListEntry.getStandardCode() != 0) {
                        EncodingTables.standardEncoding.put(ByteCharHelper.toKeyString(Integer.toString(glyphListEntry.getStandardCode())), name);
                    }
                    if (glyphListEntry.getWinCode() != 0) {
                        EncodingTables.winEncoding.put(ByteCharHelper.toKeyString(Integer.toString(glyphListEntry.getWinCode())), name);
                    }
                    if (glyphListEntry.getMacCode() != 0) {
                        EncodingTables.macEncoding.put(ByteCharHelper.toKeyString(Integer.toString(glyphListEntry.getMacCode())), name);
                    }
                    if (glyphListEntry.getPdfCode() != 0) {
                        EncodingTables.pdfEncoding.put(ByteCharHelper.toKeyString(Integer.toString(glyphListEntry.getPdfCode())), name);
                    }
                }
            }
            finally {
                // The reader is disposed in the inner finally, before the outer finally disposes
                // the stream it wraps.
                streamTextReader.dispose();
            }
        }
        finally {
            if (resourceAsStream != null) {
                resourceAsStream.dispose();
            }
        }
    }
}
