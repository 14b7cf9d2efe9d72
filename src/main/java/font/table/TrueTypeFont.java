/*
 * Models a TrueType font as a TableDirectory of per-tag tables. It is built either empty, with
 * default tables and a placeholder glyph, or from a parsed header and directory that addGlyphEntry
 * fills table by table. A listener on the name table keeps the cached family, style, full and
 * PostScript names in step, and the setters write names back into that table. Glyph access first
 * asks cffProgram, which builds an embedded CFF program once under a lock. When that program
 * exists, outlines come from it; otherwise they come from the glyf, loca and post tables. copyFont
 * builds a fresh default font and copies selected tables and names into it.
 */
package font.table;

import app.arrays.EmptyValue;
import app.arrays.NotImplementedException;
import app.arrays.StringHelper;
import app.arrays.TypedConverter;
import app.collect.StringIndex;
import app.collect.Types;
import app.collections.generic.GrowableList;
import java.util.Iterator;

public class TrueTypeFont extends FontProgram2 {

    /**
     * addGlyphEntry lowercases and trims each tag before looking it up here, and the position
     * found picks the switch case there, so reordering this list changes which table class a tag
     * builds.
     */
    private static final StringIndex fontSubtypes = new StringIndex("name", "maxp", "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub");
    private TableDirectory directory;
    /**
     * Written only inside cffProgram under loadLock, and set true even when no CFF table exists,
     * so a null cffCache is cached too.
     */
    private volatile boolean initialized;
    private FontProgram2 cffCache;
    private Object loadLock = new Object();
    private Object tablesLock = new Object();
    private Object glyphLock = new Object();
    private FontEntry header;
    private String familyName;
    private String fullName;
    private String styleName;
    private int styleFlags;
    private GrowableList<String> usedNames = new GrowableList<>();
    /**
     * Holds, under their original names, tables whose tags are not in fontSubtypes.
     */
    private GrowableList<NamedTable> pendingGlyphs = new GrowableList<>();
    private LocalizedNames postScriptNames;
    private LocalizedNames localizedFullNames;
    /**
     * Read only by getFlags, and only when the maxp slot is empty.
     */
    private boolean allowCffFallback = false;
    private CmapEncoding glyphLookup = new CmapEncoding(this);
    /**
     * Built on first use by getMetrics from the current directory.
     */
    private FontMetrics2 metrics;

    /**
     * Creates every required table bound to this font. The head table comes first because the
     * placeholder glyph below reads its height.
     */
    TrueTypeFont() {
        directory = TableDirectory.create();
        directory.setHeadTable(new GlyphData(directory, this));
        directory.getHeadTable().setFontDirectionHint((short) 1);
        directory.setHheaTable(new AttachmentTable(directory, this));
        directory.setHmtxTable(new Glyph(directory, this));
        directory.setMaxpTable(new OS2Table(directory, this));
        directory.setOs2Table(new HeadTable(directory, this));
        directory.setNameTable(new NameTable2(directory, this));
        TrueTypeFont owner = this;
        // Maps name ids 1, 2, 4 and 6 to the cached name fields and ignores other ids.
        // addGlyphEntry attaches the same logic to a parsed name table, so a change here must be
        // made in both places.
        directory.getNameTable().listeners.add2(new TypedConverter() {
            @Override
            public final void handle(Object sender, EmptyValue event) {
                switch (((NameTable2.LanguageChangedEvent) event).languageId) {
                    case 1:
                        owner.familyName = owner.tables().getNameTable().getName(1);
                        break;
                    case 2:
                        owner.styleName = owner.tables().getNameTable().getName(2);
                        owner.styleFlags = TrueTypeFont.styleFlagsOf(owner.styleName);
                        break;
                    case 4:
                        owner.fullName = owner.tables().getNameTable().getName(4);
                        owner.localizedFullNames = owner.tables().getNameTable().getLocalizedNames(4);
                        break;
                    case 6:
                        owner.postScriptNames = owner.tables().getNameTable().getLocalizedNames(6);
                        break;
                }
            }
        });
        directory.setPostTable(new PostTable(directory, this));
        directory.setCmapTable(new CmapTable(directory, this));
        directory.setLocaTable(new GlyphOutlineParser(directory, this));
        directory.setGlyfTable(new GlyphSubrEncoder(directory, this));
        // default glyph: an outer and an inner box, 5 units apart
        GlyphSet n = new GlyphSet();
        // With width 600, the outer box spans (0,0) to (600, height) and the inner box spans (5,5)
        // to (595, height-5). Each box starts with a Point3 and ends with a Point2 at that same
        // start point.
        n.setMaxX(600.0);
        n.getGlyphTable().getState().add(new Point3(0.0, 0.0));
        n.getGlyphTable().getState().add(new MovablePoint(0.0, directory.getHeadTable().getYMax()));
        n.getGlyphTable().getState().add(new MovablePoint(n.getMaxX(), directory.getHeadTable().getYMax()));
        n.getGlyphTable().getState().add(new MovablePoint(n.getMaxX(), 0.0));
        n.getGlyphTable().getState().add(new Point2(0.0, 0.0));
        n.getGlyphTable().getState().add(new Point3(5.0, 5.0));
        n.getGlyphTable().getState().add(new MovablePoint(n.getMaxX() - 5.0, 5.0));
        n.getGlyphTable().getState().add(new MovablePoint(n.getMaxX() - 5.0, directory.getHeadTable().getYMax() - 5L));
        n.getGlyphTable().getState().add(new MovablePoint(5.0, directory.getHeadTable().getYMax() - 5L));
        n.getGlyphTable().getState().add(new Point2(5.0, 5.0));
        // Runs after all tables exist, because addGlyphSet writes to the glyf, loca, hhea, hmtx
        // and maxp tables.
        addGlyphSet(n);
        // Called only after the placeholder glyph has been added.
        directory.getCmapTable().remapGlyphs(65535, 0);
    }

    /**
     * Used for parsed fonts: the tables come from the given directory, and the names stay null
     * until name-table events or the setters fill them. styleFlags starts at 0 here, a value
     * styleFlagsOf never returns.
     */
    TrueTypeFont(FontEntry header, TableDirectory directory) {
        this.directory = directory;
        this.header = header;
        styleFlags = 0;
    }

    /**
     * Matches substrings case-insensitively and adds 4 for "italic" and 2 for "bold". For example,
     * "Bold Italic" gives 6, while "Regular" or null gives 1, because a zero result becomes 1.
     */
    private static int styleFlagsOf(String style) {
        int f = 0;
        if (style != null) {
            style = StringHelper.toLowerInvariant(style);
            if (StringHelper.indexOfOrdinal(style, "italic") != -1) {
                f |= 4;
            }
            if (StringHelper.indexOfOrdinal(style, "bold") != -1) {
                f |= 2;
            }

        }

        return f == 0 ? 1 : f;
    }


    /**
     * Records the raw tag in usedNames, duplicates included, then builds the table for it. A
     * repeated tag replaces the earlier table in the directory. For example, " CMAP" normalizes to
     * "cmap", index 5, and so builds a CmapTable.
     */
    final void addGlyphEntry(String name, StateNode config, final long location, final long size, final long checksum) {
        usedNames.add(name);
        switch (fontSubtypes.indexOf(StringHelper.trimWhitespace(StringHelper.toLowerInvariant(name)))) {
            case 0:
                directory.setNameTable(new NameTable2(config, location, size, checksum));
                TrueTypeFont owner = this;
                // The listener lives on the table object, so a name table that replaces the
                // default one needs its own listener, or name events would stop updating this
                // font.
                directory.getNameTable().listeners.add2(new TypedConverter() {
                    @Override
                    public final void handle(Object sender, EmptyValue event) {
                        switch (((NameTable2.LanguageChangedEvent) event).languageId) {
                            case 1:
                                owner.familyName = owner.tables().getNameTable().getName(1);
                                break;
                            case 2:
                                owner.styleName = owner.tables().getNameTable().getName(2);
                                owner.styleFlags = TrueTypeFont.styleFlagsOf(owner.styleName);
                                break;
                            case 4:
                                owner.fullName = owner.tables().getNameTable().getName(4);
                                owner.localizedFullNames = owner.tables().getNameTable().getLocalizedNames(4);
                                break;
                            case 6:
                                owner.postScriptNames = owner.tables().getNameTable().getLocalizedNames(6);
                                break;
                        }
                    }
                });
                return;
            case 1:
                directory.setMaxpTable(new OS2Table(config, location, size, checksum));
                return;
            case 2:
                directory.setHeadTable(new GlyphData(config, location, size, checksum));
                return;
            case 3:
                directory.setGlyfTable(new GlyphSubrEncoder(config, location, size, checksum));
                return;
            case 4:
                directory.setLocaTable(new GlyphOutlineParser(config, location, size, checksum));
                return;
            case 5:
                directory.setCmapTable(new CmapTable(config, location, size, checksum));
                return;
            case 6:
                directory.setHheaTable(new AttachmentTable(config, location, size, checksum));
                return;
            case 7:
                directory.setHmtxTable(new Glyph(config, location, size, checksum));
                return;
            case 8:
                directory.setPostTable(new PostTable(config, location, size, checksum));
                return;
            case 9:
                directory.setKerningTable(new ClassDefTable2(config, location, size, checksum));
                return;
            case 10:
                directory.setCffTable(new EmbeddedFontTable(config, location, size, checksum));
                return;
            case 11:
                directory.setCvtTable(new CompressedCharStrings(config, location, size, checksum));
                return;
            case 12:
                directory.setFpgmTable(new LazyGlyphTable(config, location, size, checksum));
                return;
            case 13:
                directory.setPrepTable(new DeflatedTable(config, location, size, checksum));
                return;
            case 14:
                directory.setOs2Table(new HeadTable(config, location, size, checksum));
                return;
            case 15:
                directory.setGdefTable(new ChainContextSubtable(config, location, size, checksum));
                return;
            case 16:
                directory.setGposTable(new BlockTable(config, location, size, checksum));
                return;
            case 17:
                directory.setGsubTable(new GlyphOffsetTable(config, location, size, checksum));
                return;
            default:
                // Keeps the tag's original spelling, not the normalized form.
                pendingGlyphs.add(new NamedTable(name, config, location, size, checksum));
                return;
        }
    }


    /**
     * copied is the target and copy is the source. A null source name is skipped, so the target
     * keeps whatever it already has for that id.
     */
    private static void copyName(TrueTypeFont copied, TrueTypeFont copy, int id) {
        String name = copy.tables().getNameTable().getName(id);
        if (name != null) {
            copied.tables().getNameTable().setName(id, name);
        }

    }

    /**
     * A source that is not a TrueTypeFont yields a plain default font. When incc is set, the
     * source's reader becomes the glyf table's origin, and the cvt, prep and fpgm bytes are copied
     * into new tables bound to the new font.
     */
    public static FontProgram2 copyFont(FontProgram2 orig, FlagValue incc) {
        TrueTypeFont font = new TrueTypeFont();
        if (orig instanceof TrueTypeFont) {
            TrueTypeFont trueTypeFontUnicode = (TrueTypeFont) orig;
            if (incc.isSet()) {
                StateNode buff1 = trueTypeFontUnicode.tables().getHeadTable().getSource();
                font.tables().getGlyfTable().setOrigin(buff1);
                byte[] buff = null;
                long off = 0;
                long len = 0;
                if (trueTypeFontUnicode.tables().getCvtTable() != null) {
                    font.tables().setCvtTable(new CompressedCharStrings(font.tables(), font));
                    // The single-element arrays act as out-parameters for extractData. buff, off
                    // and len carry over from one block to the next as starting values, but only
                    // the buffer is stored in the new table.
                    byte[][] buffc = new byte[1][];
                    buffc[0] = buff;
                    long[] offc = new long[1];
                    offc[0] = off;
                    long[] lenc = new long[1];
                    lenc[0] = len;
                    trueTypeFontUnicode.tables().getCvtTable().extractData(buffc, offc, lenc);
                    buff = buffc[0];
                    off = offc[0];
                    len = lenc[0];
                    font.tables().getCvtTable().data = buff;
                }

                if (trueTypeFontUnicode.tables().getPrepTable() != null) {
                    font.tables().setPrepTable(new DeflatedTable(font.tables(), font));
                    byte[][] buffc = new byte[1][];
                    buffc[0] = buff;
                    long[] offc = new long[1];
                    offc[0] = off;
                    long[] lenc = new long[1];
                    lenc[0] = len;
                    trueTypeFontUnicode.tables().getPrepTable().extractData(buffc, offc, lenc);
                    buff = buffc[0];
                    off = offc[0];
                    len = lenc[0];
                    font.tables().getPrepTable().data = buff;
                }

                if (trueTypeFontUnicode.tables().getFpgmTable() != null) {
                    font.tables().setFpgmTable(new LazyGlyphTable(font.tables(), font));
                    byte[][] buffc = new byte[1][];
                    buffc[0] = buff;
                    long[] offc = new long[1];
                    offc[0] = off;
                    long[] lenc = new long[1];
                    lenc[0] = len;
                    trueTypeFontUnicode.tables().getFpgmTable().extractData(buffc, offc, lenc);
                    buff = buffc[0];
                    font.tables().getFpgmTable().rawData = buff;
                }
            }

            // Copies vertical metrics and units per em from the source's maxp slot into the
            // default one the constructor created.
            if (trueTypeFontUnicode.tables().getMaxpTable() != null) {
                font.tables().getMaxpTable().setMaxFunctionDefs(trueTypeFontUnicode.tables().getMaxpTable().getMaxFunctionDefs());
                font.tables().getMaxpTable().setMaxInstructionDefs(trueTypeFontUnicode.tables().getMaxpTable().getMaxInstructionDefs());
                font.tables().getMaxpTable().setMaxSizeOfInstructions(trueTypeFontUnicode.tables().getMaxpTable().getMaxSizeOfInstructions());
                font.tables().getMaxpTable().setMaxStackElements(trueTypeFontUnicode.tables().getMaxpTable().getMaxStackElements());
                font.tables().getMaxpTable().setMaxTwilightPoints(trueTypeFontUnicode.tables().getMaxpTable().getMaxTwilightPoints());
                font.tables().getMaxpTable().setMaxStorage(trueTypeFontUnicode.tables().getMaxpTable().getMaxStorage());
            }

            if (trueTypeFontUnicode.tables().getHeadTable() != null) {
                font.tables().getHeadTable().setFlags(trueTypeFontUnicode.tables().getHeadTable().getFlags());
                font.tables().getHeadTable().setMagic(trueTypeFontUnicode.tables().getHeadTable().getMagic());
                font.tables().getHeadTable().setFontDirectionHint(trueTypeFontUnicode.tables().getHeadTable().getFontDirectionHint());
                font.tables().getHeadTable().setIndexToLocFormat(trueTypeFontUnicode.tables().getHeadTable().getIndexToLocFormat());
                font.tables().getHeadTable().setRevision(trueTypeFontUnicode.tables().getHeadTable().getRevision());
                font.tables().getHeadTable().setYMax(trueTypeFontUnicode.tables().getHeadTable().getYMax());
                font.tables().getHeadTable().setMacStyle(trueTypeFontUnicode.tables().getHeadTable().getMacStyle());
            }

            if (trueTypeFontUnicode.tables().getOs2Table() != null) {
                font.tables().getOs2Table().copyFrom(trueTypeFontUnicode.tables().getOs2Table());
                // After copying everything, overrides the index format with 8.
                font.tables().getOs2Table().setIndexToLocFormat(8);
            }

            // Copies name ids 1 through 6 one by one, each through copyName.
            if (trueTypeFontUnicode.tables().getNameTable() != null) {
                copyName(font, trueTypeFontUnicode, 1);
                copyName(font, trueTypeFontUnicode, 2);
                copyName(font, trueTypeFontUnicode, 3);
                copyName(font, trueTypeFontUnicode, 4);
                copyName(font, trueTypeFontUnicode, 5);
                copyName(font, trueTypeFontUnicode, 6);
            }
        }

        return font;
    }

    public void setAllowCffFallback(boolean x) {
        allowCffFallback = x;
    }

    /**
     * Checks the flag, then checks it again under the lock so the CFF program is built only once.
     * Definition kind 2 is passed to fromDefinition together with the CFF table's font table.
     */
    public FontProgram2 cffProgram() {
        if (!initialized) {
            synchronized (loadLock) {
                if (!initialized) {
                    if (tables().getCffTable() != null && tables().getCffTable().getFontTable() != null) {
                        cffCache = FontProgram2.fromDefinition(2, tables().getCffTable().getFontTable());
                    }

                    initialized = true;
                }
            }
        }


        return cffCache;
    }

    public GlyphSet glyphAt(int index) {
        // The CFF program is cast to FontSet for index lookup; otherwise the glyf table
        // resolves the index.
        return (cffProgram() != null) ? ((FontSet) cffProgram()).findState(index) : tables().getGlyfTable().glyphAt(index);
    }

    /**
     * Appends the glyf table's hints for the index into points. This path is refused when the font
     * carries a CFF program.
     */
    public void addGlyphIndex(int index, ObservableList points) {
        if (cffProgram() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }

        tables().getGlyfTable().collectHints(index, points);
    }

    /**
     * An integer annotation wins over a glyph-name annotation. A key with neither adds nothing.
     */
    public void addGlyphByKey(AbstractKey key, ObservableList r) {
        IntHolder2 intHolder = Types.findAnnotation(key, IntHolder2.class);
        if (intHolder != null) {
            addGlyphIndex(intHolder.intValue(), r);
            return;
        }
        GlyphName glyphName = Types.findAnnotation(key, GlyphName.class);
        if (glyphName != null) {
            addNamedGlyph(glyphName.getGlyphName(), r);
        }
    }

    /**
     * The name is resolved to an index through the post table. Without a post table nothing is
     * added and no error is raised.
     */
    public void addNamedGlyph(String name, ObservableList points) {
        if (cffProgram() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }

        if (tables().getPostTable() != null) {
            int index = tables().getPostTable().glyphIndexOf(name);
            addGlyphIndex(index, points);
        }

    }


    /**
     * Returns null when there is neither a CFF program nor a post table.
     */
    public GlyphSet glyphByName(String name) {
        return (cffProgram() != null) ? ((FontSet) cffProgram()).getGlyphByName(name) :
                (tables().getPostTable() != null) ? glyphAt(tables().getPostTable().glyphIndexOf(name)) : null;
    }

    /**
     * Composite shapes add their component glyphs first, recursively, so each component is encoded
     * before its parent. A shape the glyf table already caches returns its existing subr index. A
     * new shape returns the maxp version read before encoding.
     */
    public int addGlyphSet(GlyphSet shape) {
        if (shape instanceof ComposedLookup) {
            ComposedLookup cgl = ((ComposedLookup) shape);
            Iterator iterator = cgl.getSubtables().iterator();
            while (iterator.hasNext()) {
                addGlyphSet(((NamePair) iterator.next()).getFirst());
            }
        }

        if (tables().getGlyfTable() == null || !tables().getGlyfTable().isEncoded(shape)) {
            if (tables().getGlyfTable() != null) {
                int result = tables().getMaxpTable().getNumGlyphs();
                byte[][] buffer = new byte[1][];
                boolean[] im = new boolean[1];

                tables().getGlyfTable().encodeGlyph(shape, buffer, im);

                byte[] glyf = buffer[0];
                boolean outline = im[0];
                // Seeds loca with a starting offset of 0, so the first glyph's end offset can be
                // computed from the last entry.
                if (tables().getLocaTable().getOffsets().size() == 0) {
                    tables().getLocaTable().getOffsets().add(0);
                }

                // Only a shape that encodeGlyph reports as an outline grows loca, the hhea level,
                // the hmtx hints and the maxp version.
                if (outline) {
                    // Each new loca entry is the previous end, read as unsigned 32 bits, plus the
                    // encoded length. For example, [0] followed by a 120-byte glyph becomes
                    // [0,120], and a following 80-byte glyph appends 200.
                    long tail = tables().getLocaTable().getOffsets().get(tables().getLocaTable().getOffsets().size() - 1);
                    tables().getLocaTable().getOffsets().add((tail & 0xffffffffL) + glyf.length);
                    tables().getHheaTable().setLevel(tables().getHheaTable().getLevel() + 1);
                    // Stores the shape's max x as an int and its min x narrowed to a short.
                    tables().getHmtxTable().getHints().add(new Glyph.Hint((int) shape.getMaxX(), (short) (int) shape.getMinX()));
                    tables().getMaxpTable().setNumGlyphs(tables().getMaxpTable().getNumGlyphs() + 1);
                }

                return result;
            } else {
                return 0;
            }
        }
        return tables().getGlyfTable().getSubrIndex(shape);

    }


    @Override
    public CharEncoding getBounds() {
        return glyphLookup;
    }


    @Override
    public String getName() {
        // Returns the cached familyName field, which the name-table listener fills from name id 1.
        return familyName;
    }


    @Override
    public String getFamilyName() {
        // Returns the cached fullName field, which comes from name id 4.
        return fullName;
    }


    /**
     * Uses the maxp version. If the maxp slot is empty, it uses the CFF program's flags, but only
     * when allowCffFallback is on and a CFF table exists; otherwise 0. The result keeps the low 16
     * bits, so 0x12345 becomes 0x2345.
     */
    @Override
    public int getFlags() {
        int flags;
        if (tables().getMaxpTable() == null) {
            flags = (allowCffFallback && tables().getCffTable() != null && cffProgram() != null) ? cffProgram().getFlags() : 0;
        } else {
            flags = tables().getMaxpTable().getNumGlyphs();
        }

        return flags & '\uFFFF';
    }


    @Override
    public Calculator getMetrics() {
        // Lazily created without locking, then reused on later calls.
        if (metrics == null) {
            metrics = new FontMetrics2(tables());
        }
        return metrics;
    }


    /**
     * Sums, per char, the glyph's metric divided by unitsPerEm and scaled by 1000, then multiplies
     * by factor and divides by 1000. For example, a 500-unit glyph at 1000 units per em with
     * factor 12 gives 6.0. Chars with no glyph, or a font with no cmap, add 0.
     */
    @Override
    public double getNumericOption(String s, double factor) {
        double w = 0.0D;
        CmapTable cmapTable = tables().getCmapTable();
        if (cmapTable != null) {
            for (int i = 0; i < s.length(); ++i) {
                char c = s.charAt(i);
                // Iterates UTF-16 chars, so a surrogate pair is looked up as two separate chars.
                AbstractKey glyphCode = getBounds().glyphOrNull(c);
                if (glyphCode != null) {
                    w += getMetrics().evaluate(glyphCode) / (getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0D;
                }
            }
        }

        return w * factor / 1000.0D;
    }

    @Override
    public int getLength() {
        return 0;
    }


    @Override
    public TableSource2 getTable() {
        // Returns a new wrapper on every call rather than a shared one.
        return new CachingWrapper(this);
    }


    @Override
    public FontEntry getHeader() {
        return header;
    }


    @Override
    public GlyphSet getGlyph(AbstractKey codePoint) {
        GlyphSet glyph = null;
        IntHolder2 intHolder = Types.findAnnotation(codePoint, IntHolder2.class);
        if (intHolder != null) {
            glyph = glyphAt(intHolder.intValue());
        } else {
            GlyphName namedCodePoint = Types.findAnnotation(codePoint, GlyphName.class);
            glyph = namedCodePoint != null ? glyphByName(namedCodePoint.getGlyphName()) : null;
        }

        return glyph;
    }


    public TableDirectory tables() {
        return directory;
    }


    /**
     * Updates the cached field, and also name id 1 when a name table exists, even if the name is
     * null.
     */
    public void setFamilyName(String name) {
        familyName = name;
        if (tables().getNameTable() != null) {
            tables().getNameTable().setName(1, familyName);
        }

    }

    /**
     * Recomputes styleFlags from the new style before writing name id 2.
     */
    public void setStyleName(String name) {
        styleName = name;
        styleFlags = styleFlagsOf(styleName);
        if (tables().getNameTable() != null) {
            tables().getNameTable().setName(2, styleName);
        }

    }

    /**
     * Unlike the family and style setters, this one does not write a null name into the table.
     */
    public void setFullName(String name) {
        fullName = name;
        if (tables().getNameTable() != null && fullName != null) {
            tables().getNameTable().setName(4, fullName);
        }
    }

    public void setPostScriptNames(LocalizedNames l) {
        postScriptNames = l;
    }


    @Override
    public int getGlyphCount() {
        return styleFlags;
    }

    public void setLocalizedFullNames(LocalizedNames l) {
        localizedFullNames = l;
    }

    /**
     * Resolves keys in the same order as addGlyphByKey: integer annotation first, then a
     * post-table name lookup. Returns 0 when neither resolves.
     */
    final int glyphIndex(AbstractKey character) {
        IntHolder2 intHolder = Types.findAnnotation(character, IntHolder2.class);
        if (intHolder != null) {
            return intHolder.intValue();
        }

        if (tables().getPostTable() != null) {
            GlyphName namedCodePoint = Types.findAnnotation(character, GlyphName.class);
            if (namedCodePoint != null) {
                return tables().getPostTable().glyphIndexOf(namedCodePoint.getGlyphName());
            }
        }

        return 0;
    }

    /**
     * Returns true at once when the default service flag is set. Otherwise it tries, in order: a
     * font with no name table whose fpgm has a specific parsed count and data length; two name
     * substrings; and a name marker combined with four shifted os/2 checksum bytes matching fixed
     * values.
     */
    final boolean isCjkFont() {
        if (ServiceLocator.getDefaultService().isPresent()) {
            return true;
        } else {
            if (tables().getNameTable() == null && tables().getFpgmTable() != null && tables().getFpgmTable().getParsed().size() == 441) {
                LazyGlyphTable fpgm = tables().getFpgmTable();
                // Loads the fpgm bytes before data.length is read below.
                fpgm.ensureLoaded();

                if (fpgm.rawData.length == 36963) {
                    return true;
                }
            }

            if (getName() != null) {
                if (StringHelper.indexOfOrdinal(getName(), "MingLi") >= 0) {
                    return true;
                }

                if (StringHelper.indexOfOrdinal(getName(), "DFKai") >= 0) {
                    return true;
                }

                // Compares the first four checksum bytes, each passed through shiftedValue with 6,
                // against four fixed values, and only when the name contains the marker.
                if (StringHelper.indexOfOrdinal(getName(), "+___") >= 0 && Types.shiftedValue(tables().getOs2Table().getChecksumBytes()[0], 6) == 68 && Types.shiftedValue(tables().getOs2Table().getChecksumBytes()[1], 6) == 89 && Types.shiftedValue(tables().getOs2Table().getChecksumBytes()[2], 6) == 78 && Types.shiftedValue(tables().getOs2Table().getChecksumBytes()[3], 6) == 65) {
                    return true;
                }
            }

            return false;
        }
    }
}
