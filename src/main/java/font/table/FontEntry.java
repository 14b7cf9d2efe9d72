/*
 * Describes one font entry: two localized names, their preview strings, a type code and the font
 * files it contains. The many constructors all funnel into two full ones, one taking
 * LocalizedNames and one taking plain strings. create chooses how an entry is built from a source
 * according to its type code.
 */
package font.table;

import app.arrays.StringHelper;

/**
 * Font entry with names, type code and nested font files
 */
public class FontEntry {

    // Primary font name
    private LocalizedNames primaryName;

    // Secondary font name
    private LocalizedNames secondaryName;

    // Primary font name preview string
    private String primaryString;

    // Secondary font name preview string
    private String secondaryString;

    // Entity type code
    private int code;

    // Sub-types, if any
    private StringRecord[] children;

    /**
     * Gets primary font name
     */
    public LocalizedNames getPrimaryName() {
        return primaryName;
    }

    /**
     * Gets the family name, the primary name's preview string
     */
    public String getFamilyName() {
        return primaryString;
    }

    /**
     * Gets secondary font name
     */
    public LocalizedNames getSecondaryName() {
        return secondaryName;
    }

    /**
     * Gets nested font files
     */
    public StringRecord[] getChildren() {
        return children;
    }

    /**
     * Gets primary string
     */
    public String getPrimaryString() {
        return primaryString;
    }

    /**
     * Gets secondary string
     */
    public String getSecondaryString() {
        return secondaryString;
    }

    /**
     * Gets entity type code
     */
    public int getCode() {
        return code;
    }

    // Basic initialization
    FontEntry() { }

    /**
     * Constructs entry with one font source
     */
    public FontEntry(int code, AbstractFontSource2 source) {
        // The source is wrapped in a StringRecord with no name, no suffix and zero flags.
        this(code, new StringRecord(source));
    }

    /**
     * Constructs entry with one nested font file
     */
    public FontEntry(int code, StringRecord file) {
        this(code, new StringRecord[] {
            file
        });
    }

    /**
     * Constructs entry with one font source and suffix
     */
    public FontEntry(int code, String suffix, AbstractFontSource2 source) {
        // The suffix is lower-cased by StringRecord before being stored.
        this(code, new StringRecord(suffix, source));
    }

    /**
     * Constructs entry with multiple nested font files
     */
    public FontEntry(int code, StringRecord[] files) {
        // When only a code and files are given, both names come from StringHelper.EMPTY.
        this(StringHelper.EMPTY, StringHelper.EMPTY, code, files);
    }

    /**
     * Constructs entry with one nested font file
     */
    public FontEntry(LocalizedNames primaryName, LocalizedNames secondaryName, int code, StringRecord file) {
        this(primaryName, secondaryName, code, new StringRecord[] {
            file
        });
    }

    /**
     * Constructs entry with multiple nested font files
     */
    public FontEntry(LocalizedNames primaryName, LocalizedNames secondaryName, int code, StringRecord[] files) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        // Preview strings are taken from the names once, when the entry is built.
        this.primaryString = primaryName.getName();
        this.secondaryString = secondaryName.getName();
        this.code = code;
        this.children = files;
    }

    /**
     * Constructs entry with one nested font file
     */
    public FontEntry(String primaryName, String secondaryName, int code, StringRecord file) {
        this(primaryName, secondaryName, code, new StringRecord[] {
            file
        });
    }

    /**
     * Constructs entry with multiple nested font files
     */
    public FontEntry(String primaryName, String secondaryName, int code, StringRecord[] files) {
        // Plain strings are wrapped in LocalizedNames and also kept unchanged as the preview
        // strings.
        this.primaryName = new LocalizedNames(primaryName);
        this.primaryString = primaryName;
        this.secondaryName = new LocalizedNames(secondaryName);
        this.secondaryString = secondaryName;
        this.code = code;
        this.children = files;
    }

    // Creates an entry for the specified font source, choosing the parser by type
    public static FontEntry create(AbstractFontSource2 file, int type) {

        // Return specific parser result
        switch (type) {
            // Type 2 needs no parsing: the entry holds the source as its only child, the type as
            // its code, and empty names.
            case 2:
                return new FontEntry(type, file);
            case 1:
                // Type 1 goes to the Type1 parser; every other value, unknown ones included, is
                // parsed as TrueType.
                return new Type1FontParser().parse(file);
            default:
                return new TrueTypeFontParser().parse(file);
        }
    }
}
