/*
 * Parses one space-separated line of the glyph table into a glyph name and four integer codes,
 * which EncodingTables reads through the getters; a code field that is not all digits leaves that
 * code at 0.
 */
package font.encoding;

import psd.error.ArgumentException;
import app.arrays.StringHelper;
import app.arrays.StringResources;

final class GlyphListEntry
{
    private String name;
    private int standardCode;
    private int macCode;
    private int winCode;
    private int pdfCode;

    // Line format: glyph name followed by four space-separated codes
    public GlyphListEntry(final String s) {
        // A line with fewer than five parts is rejected, and extra parts are ignored. For example,
        // "A 65 0 x 7" gives standardCode 65, macCode 0, winCode 0 because "x" fails isDigits, and
        // pdfCode 7.
        final String[] parts = StringResources.splitChar(s, ' ');
        if (parts.length < 5) {
            throw new ArgumentException("argument's format is wrong");
        }
        this.name = parts[0];
        if (GlyphNames.charForName(this.name) == '\0') {
            throw new ArgumentException(StringHelper.format("Entry [{0}] contains unknown name. See Adobe Glyph List.", this.name));
        }
        if (isDigits(parts[1])) {
            this.standardCode = Integer.parseInt(parts[1]);
        }
        if (isDigits(parts[2])) {
            this.macCode = Integer.parseInt(parts[2]);
        }
        if (isDigits(parts[3])) {
            this.winCode = Integer.parseInt(parts[3]);
        }
        if (isDigits(parts[4])) {
            this.pdfCode = Integer.parseInt(parts[4]);
        }
    }

    /**
     * Returns true for an empty string, because the loop never runs.
     */
    private static boolean isDigits(final String s) {
        for (final char c : s.toCharArray()) {
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public final int getStandardCode() {
        return this.standardCode;
    }

    public final String getName() {
        return this.name;
    }

    public final int getWinCode() {
        return this.winCode;
    }

    public final int getMacCode() {
        return this.macCode;
    }

    public final int getPdfCode() {
        return this.pdfCode;
    }
}
