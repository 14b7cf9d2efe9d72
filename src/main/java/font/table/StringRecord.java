/*
 * Points at a font source, optionally with a name, a suffix and flags. All public constructors
 * feed one private constructor, which lower-cases name and suffix invariantly and keeps null as
 * null.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileInfo;
import app.arrays.StringHelper;

/**
 * Reference to font file with optional name and suffix
 */
public class StringRecord {

    /**
     * Flags stay zero unless the three-argument nested constructor supplies them.
     */
    private long flags;
    private String name;
    private String suffix;
    private AbstractFontSource2 source;

    // Gets reference to font file
    public AbstractFontSource2 getSource() {
        return source;
    }

    // Gets lower-cased suffix, or null
    public String getSuffix() {
        return suffix;
    }

    // Gets lower-cased font name, or null
    public String getName() {
        return name;
    }

    // Constructs reference from file information, dropping leading dots of the suffix
    public StringRecord(FileInfo node) {
        // The name comes from the node, leading dots are stripped from its parts to form the
        // suffix, and the node path is wrapped in a FontPathSource; parts of ".TTF" become the
        // suffix "ttf".
        this(node.getFileName(), StringHelper.trimStart(node.getParts(), '.'), new FontPathSource(node.getPath()), 0L);
    }

    // Constructs reference to file without nesting
    public StringRecord(AbstractFontSource2 source) {
        this(null, null, source, 0L);
    }

    // Constructs reference to nested file
    public StringRecord(String suffix, AbstractFontSource2 source) {
        this(null, suffix, source, 0L);
    }

    // Constructs reference to nested file
    public StringRecord(String suffix, AbstractFontSource2 source, long flags) {
        this(null, suffix, source, flags);
    }

    // Constructs reference to file
    private StringRecord(String name, String suffix, AbstractFontSource2 source, long flags) {
        this.flags = flags;
        this.name = name != null ? StringHelper.toLowerInvariant(name) : name;
        this.suffix = suffix != null ? StringHelper.toLowerInvariant(suffix) : null;
        this.source = source;
    }
}
