/*
 * Turns a font entry into a loaded font program by picking one of several paths and recording the
 * choice in state. Plain sfnt resources are read table by table through readTables and readTable.
 * EOT and fntdata resources are first converted to TrueType bytes, and Type1 sources are rebuilt
 * glyph by glyph, then saved and parsed again. One table directory instance is handed to both the
 * builder and the state node, so tables registered while the directory is read become reachable
 * through its getters. Parse failures are wrapped in library exceptions, except end-of-stream
 * errors when the platform level is 1, which are absorbed.
 */
package font.table;

import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import app.collect.Types;
import java.util.Iterator;

class TrueTypeFontLoader extends SubtableFactory {
    protected StateNode font;
    protected FontEntry fontSource;
    protected TrueTypeFont fontBuilder;
    /**
     * Created anew on each read and passed to every TrueTypeFont and StateNode built in that read,
     * so they all see the same set of tables.
     */
    protected TableDirectory tableDirectory = TableDirectory.create();
    /**
     * Chooses the post-processing branch in load: 0 for plain sfnt, 1 for a converted EOT or
     * fntdata source, 2 and 3 for the two Type1 variants, 4 when the source is a MaxpTable.
     */
    private int state = 0;

    public TrueTypeFontLoader() {
    }

    /**
     * A table is parsed only when its offset, taken as an unsigned 32-bit value, lies below
     * reader.getLength(), the size of the font data. For example, an offset whose int value is -1 becomes 4294967295 and
     * fails that test. Otherwise, a required table raises an error that tells a missing table
     * apart from one past the end, and an optional table is silently skipped.
     */
    protected static void readTable(String tableName, LazyFontData table, FontDataReader reader, boolean required) {
        if (table != null && (table.getOffset() & 4294967295L) < reader.getLength()) {
            try {
                long currentOffset = reader.getOffset();
                table.prepareStream(reader);
                reader.seek(currentOffset);
                return;
            } catch (EndOfStreamException e) {
                // A truncated table is tolerated when the platform level is 1, leaving that table
                // unparsed instead of failing the whole font.
                if (Platform.getInstance().getMode() == 1) {
                    return;
                }

                throw new FontFormatException("Unexpected font parsing exception", e);
            } catch (RuntimeException e) {
                // Any other failure is rethrown with the table name, so the caller can tell which
                // table broke parsing.
                throw new FontParseException3(StringHelper.formatMessage("Parsing of table '{0}' has failed.", new Object[]{tableName}), e);
            }
        } else if (required) {
            if (table == null) {
                throw new FontParseException3(StringHelper.formatMessage("The required table '{0}' was not found.", new Object[]{tableName}));
            } else {
                throw new FontParseException3(StringHelper.formatMessage("The required table '{0}' is out of file. The font file is broken.", new Object[]{tableName}));
            }
        }
    }

    @Override
    public FontProgram2 read(FontEntry fontData) {
        try {
            this.fontSource = fontData;
            if (fontData == null) {
                throw new FontParseException5("Font creation error. Could not find the font.");
            }

            // Reset on every call because the loader instance can be reused; each branch below may
            // raise it.
            this.state = 0;
            this.tableDirectory = TableDirectory.create();
            if (fontData instanceof Type1Font) {
                // A Type1 font whose name is a ByteArrayRecord is backed by sfnt data, so a
                // LookupCache is used as the state node and its tables are read in state 2. Other
                // Type1 fonts start from an empty builder and get glyphs traced from outlines in
                // state 3.
                if (((Type1Font) fontData).getFontName() instanceof Type1Font.ByteArrayRecord) {
                    this.fontBuilder = new TrueTypeFont(this.fontSource, this.tableDirectory);
                    this.font = new LookupCache((Type1Font) this.fontSource, this.fontBuilder, this.tableDirectory);
                    this.state = 2;
                } else {
                    this.fontBuilder = new TrueTypeFont();
                    this.state = 3;
                }
            } else {
                StringRecord fontResource = null;
                String suffix = null;

                // When there is a single child with no suffix, the suffix comes from the
                // lowercased extension of its path with leading dots trimmed. This is possible
                // only if the source exposes a FontPathSource.
                if (fontData.getChildren().length == 1 && this.fontSource.getChildren()[0].getSuffix() == null) {
                    FontPathSource fontPathSource = Types.find(this.fontSource.getChildren()[0].getSource(), FontPathSource.class);
                    if (fontPathSource != null) {
                        String fileName = new java.io.File(fontPathSource.getPath()).getName();
                        String extension = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : StringHelper.EMPTY;
                        suffix = StringHelper.trimStart(StringHelper.toLowerInvariant(extension), '.');
                    }

                    fontResource = this.fontSource.getChildren()[0];
                } else {
                    // Walks backwards, so the lowest-index child with a known font suffix wins.
                    for (int i = this.fontSource.getChildren().length - 1; i >= 0; --i) {
                        if (StringHelper.equalsNullSafe(this.fontSource.getChildren()[i].getSuffix(), "ttf") || StringHelper.equalsNullSafe(this.fontSource.getChildren()[i].getSuffix(), "ttc") || StringHelper.equalsNullSafe(this.fontSource.getChildren()[i].getSuffix(), "otf") || StringHelper.equalsNullSafe(this.fontSource.getChildren()[i].getSuffix(), "eot") || StringHelper.equalsNullSafe(this.fontSource.getChildren()[i].getSuffix(), "fntdata")) {
                            suffix = this.fontSource.getChildren()[i].getSuffix();
                            fontResource = this.fontSource.getChildren()[i];
                        }
                    }
                }

                // With no usable suffix, the resource is assumed to be TrueType.
                if (suffix == null || StringHelper.equalsNullSafe(suffix, StringHelper.EMPTY)) {
                    suffix = "ttf";
                }

                StringRecord loadedResource = null;
                if (fontResource != null) {
                    // Any other suffix leaves loadedResource null and ends in the "could not load
                    // font" error below.
                    if (StringHelper.equalsNullSafe(suffix, "ttf") || StringHelper.equalsNullSafe(suffix, "ttc") || StringHelper.equalsNullSafe(suffix, "otf")) {
                        loadedResource = fontResource;
                    } else if (StringHelper.equalsNullSafe(suffix, "eot") || StringHelper.equalsNullSafe(suffix, "fntdata")) {
                        // EOT and fntdata are converted into TrueType bytes in memory. fontSource
                        // is replaced by a new single-child "ttf" entry, so everything after this
                        // point reads the converted data. The buffer is disposed before the source
                        // stream, and both are disposed even when conversion throws.
                        this.state = 1;
                        AsyncStream stream = fontResource.getSource().openFontStream();

                        try {
                            ByteArrayBuffer buffer = new ByteArrayBuffer();

                            try {
                                (new FontFileLoader2(stream)).write(buffer);
                                buffer.flush();
                                this.fontSource = new FontEntry(0, "ttf", new ByteArrayFontSource(buffer.toByteArray()));
                                loadedResource = this.fontSource.getChildren()[0];
                            } finally {
                                buffer.dispose();
                            }
                        } finally {
                            if (stream != null) {
                                stream.dispose();
                            }

                        }
                    }
                }

                if (loadedResource == null) {
                    throw new FontParseException3("could not load font");
                }

                // State 4 overrides states 0 and 1, so a MaxpTable source is written out through
                // SfntWriter instead of having its tables read.
                if (this.fontSource instanceof MaxpTable) {
                    this.state = 4;
                }

                this.fontBuilder = new TrueTypeFont(this.fontSource, this.tableDirectory);
                this.font = new StateNode(loadedResource, this.fontBuilder, this.tableDirectory);
            }

            switch (this.state) {
                case 0:
                case 1:
                    this.readTables();
                    break;
                case 2: {
                    this.readTables();
                    // Reads the embedded sfnt tables, then copies every glyph listed in the Type1
                    // char strings into a second builder. The widths come from the char strings
                    // when no hmtx table exists. That builder is saved to bytes and parsed again,
                    // and the result replaces fontBuilder.
                    Type1Font type1Font = Types.find(this.fontSource, Type1Font.class);
                    if (type1Font != null) {
                        this.fontBuilder.setFamilyName(type1Font.getFontName().getSuffix());
                        this.fontBuilder.setLocalizedFullNames(new LocalizedNames(type1Font.getPrimaryString()));
                        this.fontBuilder.setPostScriptNames(new LocalizedNames(type1Font.getFontName().getSuffix()));
                        this.fontBuilder.tables().setGlyfTable(new GlyphSubrEncoder(this.font, 0L, 0L, 0L));
                        TrueTypeFont glyphFontBuilder = (TrueTypeFont) FontProgram2.withFlags(0, this.fontBuilder, new FlagValue(false));
                        glyphFontBuilder.setFamilyName(type1Font.getFontName().getSuffix());
                        glyphFontBuilder.setLocalizedFullNames(new LocalizedNames(type1Font.getFontName().getSuffix()));
                        Iterator iterator = type1Font.getCharStrings().getKeys().iterator();

                        while (iterator.hasNext()) {
                            int i = (Integer) iterator.next();
                            Type1Font.Metrics8 charString = (Type1Font.Metrics8) type1Font.getCharStrings().get(i);
                            GlyphSet glyph = this.fontBuilder.glyphAt(i);
                            // Composite glyphs are copied so that setting the width or adding the
                            // glyph to the new builder leaves the source builder's glyph
                            // untouched.
                            if (glyph instanceof ComposedLookup) {
                                glyph = ((ComposedLookup) glyph).copy();
                            }

                            if (this.fontBuilder.tables().getHmtxTable() == null) {
                                glyph.setMaxX(charString.getWidth());
                            }

                            int index = glyphFontBuilder.addGlyphSet(glyph);
                            // The char-string code is cast to char, so only its low 16 bits are
                            // mapped.
                            glyphFontBuilder.tables().getCmapTable().remapGlyphs((char) charString.getCode(), index);
                        }

                        ByteArrayBuffer buffer = new ByteArrayBuffer();
                        byte[] bytes;

                        try {
                            FontSaver.create(glyphFontBuilder, buffer).save();
                            buffer.flush();
                            bytes = buffer.toByteArray();
                        } finally {
                            buffer.dispose();
                        }

                        this.fontBuilder = (TrueTypeFont) FontProgram2.fromDefinition(0, new ByteArrayFontSource(bytes));
                    }
                    break;
                }
                case 3: {
                    Type1Font type1Font = Types.find(this.fontSource, Type1Font.class);
                    if (type1Font != null) {
                        this.fontBuilder.setFamilyName(type1Font.getFontName().getSuffix());
                        this.fontBuilder.setLocalizedFullNames(new LocalizedNames(type1Font.getPrimaryString()));
                        this.fontBuilder.setPostScriptNames(new LocalizedNames(type1Font.getFontName().getSuffix()));
                        this.fontBuilder.setStyleName("Regular");
                        // fontMatrix scales outline units: the builder's units per em, as an
                        // unsigned 32-bit value, is divided by the Type 1 units per em times the
                        // matrix scale over 72. For example, 1000 builder units, 1000 Type 1
                        // units and a scale of 72 give 1000 / (1000 * 72 / 72) = 1.0.
                        int unitsPerEm = ((Type1Font.IntRecord) type1Font.getFontName()).getValue();
                        double fontMatrix = (this.fontBuilder.getMetrics().getUnitsPerEm() & 4294967295L) / (unitsPerEm * type1Font.getFontName().getMatrixScale() / 72.0);
                        Iterator iterator = type1Font.getSubrs().getKeys().iterator();

                        while (iterator.hasNext()) {
                            int i = (Integer) iterator.next();
                            Type1Font.Metrics16 charString = (Type1Font.Metrics16) type1Font.getSubrs().get(i);
                            GlyphSet glyph = new GlyphSet();
                            (new MaskOutlineTracer(glyph, fontMatrix)).traceMask(charString);
                            // The stored width is divided by 4 before scaling. A width of 2000
                            // with a fontMatrix of 1.0 gives a MaxX of 500.
                            glyph.setMaxX(charString.getWidth() / 4.0 * fontMatrix);
                            int index = this.fontBuilder.addGlyphSet(glyph);
                            this.fontBuilder.tables().getCmapTable().remapGlyphs((char) charString.getCode(), index);
                        }

                        ByteArrayBuffer buffer = new ByteArrayBuffer();
                        byte[] bytes;

                        try {
                            FontSaver.create(this.fontBuilder, buffer).save();
                            buffer.flush();
                            bytes = buffer.toByteArray();
                        } finally {
                            buffer.dispose();
                        }

                        // Saving and parsing again turns the hand-built glyph set into a font
                        // program in the same form as the other branches return.
                        this.fontBuilder = (TrueTypeFont) FontProgram2.fromDefinition(0, new ByteArrayFontSource(bytes));
                    }
                    break;
                }
                case 4:
                    (new SfntWriter(fontData, this.fontBuilder, this.font)).write();
                    break;
                default:
                    break;
            }
        } catch (EndOfStreamException e) {
            if (Platform.getInstance().getMode() != 1) {
                throw new FontFormatException("Unexpected font parsing exception", e);
            }
        } catch (FontParseError e) {
            // Library parse errors pass through unchanged instead of being wrapped a second time.
            throw e;
        } catch (RuntimeException e) {
            throw new FontFormatException("Unexpected font parsing exception", e);
        }

        return this.fontBuilder;
    }

    protected void readTables() {
        // Must run after font and fontBuilder are set, because the reader wraps font's data and
        // every table record is registered on fontBuilder.
        FontDataReader reader = new FontDataReader(this.font.getSomething());

        try {
            reader.seek(this.font.getSomething().getOffset());
            this.tableDirectory.setTableDirectory(reader.readHeaderRecord());

            // The table count is read as an unsigned 16-bit value. Each record takes 16 bytes: a
            // 4-byte tag followed by three unsigned 32-bit fields.
            for (int i = 0; i < (this.tableDirectory.getTableDirectory().getWidth() & '\uffff'); ++i) {
                String tag = reader.readTag(4);
                long checksum = reader.readUint32();
                long offset = reader.readUint32();
                long length = reader.readUint32();
                this.fontBuilder.addGlyphEntry(tag, this.font, checksum, offset, length);
            }

            // Only head and maxp are required. Every other table may be absent or out of range
            // without failing the load.
            readTable("head", this.tableDirectory.getHeadTable(), reader, true);
            readTable("name", this.tableDirectory.getNameTable(), reader, false);
            readTable("maxp", this.tableDirectory.getMaxpTable(), reader, true);
            readTable("loca", this.tableDirectory.getLocaTable(), reader, false);
            readTable("cmap", this.tableDirectory.getCmapTable(), reader, false);
            readTable("hhea", this.tableDirectory.getHheaTable(), reader, false);
            readTable("hmtx", this.tableDirectory.getHmtxTable(), reader, false);
            readTable("post", this.tableDirectory.getPostTable(), reader, false);
            readTable("glyf", this.tableDirectory.getGlyfTable(), reader, false);
            readTable("kern", this.tableDirectory.getKerningTable(), reader, false);
            readTable("cff", this.tableDirectory.getCffTable(), reader, false);
            readTable("cvt", this.tableDirectory.getCvtTable(), reader, false);
            readTable("fpgm", this.tableDirectory.getFpgmTable(), reader, false);
            readTable("prep", this.tableDirectory.getPrepTable(), reader, false);
            readTable("OS/2", this.tableDirectory.getOs2Table(), reader, false);
            readTable("GDEF", this.tableDirectory.getGdefTable(), reader, false);
            readTable("GSUB", this.tableDirectory.getGsubTable(), reader, false);
            readTable("GPOS", this.tableDirectory.getGposTable(), reader, false);
            // Naming properties are filled in only when a name table was parsed; otherwise they
            // keep whatever the builder already held.
            if (this.fontBuilder.tables().getNameTable() != null) {
                this.fontBuilder.setLocalizedFullNames(this.fontBuilder.tables().getNameTable().getLocalizedNames(4));
                this.fontBuilder.setFullName(this.fontBuilder.tables().getNameTable().getName(4));
                this.fontBuilder.setPostScriptNames(this.fontBuilder.tables().getNameTable().getLocalizedNames(6));
                this.fontBuilder.setFamilyName(this.fontBuilder.tables().getNameTable().getName(1));
                this.fontBuilder.setStyleName(this.fontBuilder.tables().getNameTable().getName(2));
            }
        } finally {
            // Disposed even when a required table is missing or parsing throws.
            reader.dispose();
        }

    }
}
