/*
 * Holds the names read from a font's name table and a style bitmask worked out from them. It is
 * Serializable, so its fields can be written to and read back from the cached font map. The
 * no-argument constructor leaves the names null and the flags zero.
 */
package font.task;

import app.array2.StringUtils;
import app.encoding.TextBuilder;
import font.table2.NameTable;
import image.png.util.BitFlags;
import image.png.util.Registered;
import style.FontStyleParser;
import app.canvas.FontStyle;

import java.io.Serializable;

@Registered
public final class FontInfo implements Serializable {
    private String fullName;
    private String postScriptName;
    private String familyName;
    private String subfamilyName;
    private int styleFlags;

    public FontInfo() {
    }

    public FontInfo(final NameTable nameTable) {
        this.fullName = nameTable.getFullName();
        this.postScriptName = nameTable.getPostScriptName();
        this.familyName = nameTable.getFamilyName();
        this.subfamilyName = nameTable.getSubfamilyName();

        // style flags come from the subfamily name, else from the part after '-' in the PostScript name
        if (!StringUtils.isNullOrEmpty(this.subfamilyName)) {
            if (FontStyleParser.STYLE_FLAGS.containsKey(this.subfamilyName))
                this.styleFlags = FontStyleParser.STYLE_FLAGS.get(this.subfamilyName);
            else if (!this.subfamilyName.contains(" "))
                try {
                    this.styleFlags = (int) BitFlags.valueOf(FontStyle.class, this.subfamilyName);
                } catch (final RuntimeException e) {
                    if (this.postScriptName == null || !this.postScriptName.contains("-"))
                        this.styleFlags = 0;
                    else
                        this.styleFlags = FontStyleParser.parseStyle(StringUtils.splitChar(this.postScriptName, '-')[1]);
                }
            else
                parseStyleFlags();
        } else if (!StringUtils.contains(this.postScriptName, "-"))
            this.styleFlags = 0;
        else
            this.styleFlags = FontStyleParser.parseStyle(StringUtils.splitChar(this.postScriptName, '-')[1]);
    }

    /**
     * ORs together styleFlag of each space-separated word, so "Bold Italic" gives the Bold flag OR
     * the Italic flag. The first word assigns rather than ORs, so any earlier value is replaced.
     */
    private void parseStyleFlags() {
        final String name;
        name = this.subfamilyName;

        if (StringUtils.contains(name, " ")) {
            final String[] values;
            values = StringUtils.splitChar(name, ' ');

            for (int i = 0, loopTo = values.length; i < loopTo; i++)
                this.styleFlags = i == 0 ? FontStyleParser.styleFlag(values[i]) : this.styleFlags | FontStyleParser.styleFlag(values[i]);
        }
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final String getPostScriptName() {
        return this.postScriptName;
    }

    public final int getStyleFlags() {
        return this.styleFlags;
    }

    /**
     * Lists the four names one per line. The style flags are not included.
     */
    @Override
    public final String toString() {
        final TextBuilder buffer;
        buffer = new TextBuilder();
        buffer.appendLine(StringUtils.concatStrings("FullFontName: ", this.fullName));
        buffer.appendLine(StringUtils.concatStrings("PostScriptName: ", this.postScriptName));
        buffer.appendLine(StringUtils.concatStrings("FamilyName: ", this.familyName));
        buffer.appendLine(StringUtils.concatStrings("SubfamilyName: ", this.subfamilyName));
        return buffer.toString();
    }
}
