package app.font.model;

import app.arrays.CharCategories;
import app.arrays.IndexOutOfRangeError;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.bitstream.ByteCharHelper;
import app.cmap.CMapBuilder;
import app.cmap.CMapRegistry;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import app.text.collation.CultureInfo;
import app.collections.generic.HashTable;
import app.font.FontDescriptor;
import font.table.AbstractKey;
import font.table.CharEncoding;
import font.table.GlyphSet;
import font.table.IntHolder2;
import font.table.TableSource2;
import font.table.TableSource3;
import font.table.TrueTypeFont;
import pdf.factory.PdfObjectFactory;
import xmp.model.BatchScope;

/**
 * Represents the Type0 font.
 */
public class Type0Font extends SimpleFont {
    // Result of the last loadFontFile call, reused when the same text comes again
    private boolean lastResult;
    // Encoded code strings by code, built up while loading text
    private HashTable<Integer, String> substitutions = new HashTable<>();
    private String lastCharacterName = null;
    private PdfString lastMapping = null;
    private FontDictionary descendantFont;

    /**
     * Creates font with values specified in <param ref="value"/>.
     * 
     * @param value Font description
     */
    public Type0Font(PdfStringModel value) {
        super(value);
        getDescendantFont().setWidths(this);
    }

    /**
     * Creates font with provided descendant font resource.
     * 
     * @param font Descendant font
     */
    public Type0Font(FontDictionary font) {
        super(PdfObjectFactory.createIndirectObject(font, font.getXref().getObjectNumberBase(), 0));

        setValue(PdfObjectFactory.createDictionary(font));

        getDictionary().putValue("Type", PdfObjectFactory.createName("Font"));
        getDictionary().putValue("Subtype", PdfObjectFactory.createName("Type0"));
        getDictionary().putValue("BaseFont", PdfObjectFactory.createName(font.getBaseFont().getName()));
        getDictionary().putValue("Encoding", PdfObjectFactory.createName("Identity-H"));

        descendantFont = font;
        getDictionary().putValue("DescendantFonts", PdfObjectFactory.wrapArray(font, java.util.Arrays.asList(new PdfObject[] { getDescendantFont() })));

        font.setWidths(this);
    }

    /**
     * Returns font program of the descendant font.
     */
    @Override
    public final TableSource3 getFontProgram() {
        return getDescendantFont().getFontDescriptor();
    }

    /**
     * The descendant font's program, so that this font subsets and embeds the same program.
     */
    @Override
    public final TableSource3 getFontDescriptor() {
        return getDescendantFont().getFontDescriptor();
    }

    /**
     * Resources of the descendant font, or null if there is no descendant font.
     */
    @Override
    public final app.font.model.FontDescriptor getResources() {
        return getDescendantFont() != null ? (app.font.model.FontDescriptor) getDescendantFont().getResources() : null;
    }

    @Override
    public final boolean hasToUnicode() {
        return getDescendantFont().hasToUnicode();
    }

    /**
     * Scales font element.
     * 
     * @param value Value to scale
     * 
     * @return Scaled value
     */
    @Override
    public final double scaleValue(double value) {
        return getDescendantFont().scaleValue(value);
    }

    @Override
    public final void setEmbedded(boolean isEmbeddedValue) {
        getDescendantFont().setEmbedded(isEmbeddedValue);
    }

    /**
     * Returns true if the encoding is set and either its name is a known CMap
     * or the registry and ordering of the descendant font are known.
     * 
     * @return True if predefined CMap is used
     */
    public final boolean isPredefinedCMap() {
        String registry = StringHelper.replaceString(StringHelper.replaceString(StringHelper.formatMessage("{0}-{1}", getDescendantFont().getSystemInfo().getRegistry(), getDescendantFont().getSystemInfo().getOrdering()), "\u0000", ""), "\0", "");

        if (getEncoding().isName()) {
            String name = getEncoding().getNameObject().getName();

            if (CMapRegistry.getInstance().hasCMap(name) || CMapRegistry.getInstance().hasRegistry(registry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Descendant font, read from the DescendantFonts entry when not yet set.
     */
    public final FontDictionary getDescendantFont() {
        if (descendantFont == null && getDictionary() != null) {
            ArrayNode array = getDictionary().getValueOf("DescendantFonts").toArray();
            descendantFont = new CidType0Font(!array.get(0).isReference() ? PdfObjectFactory.createIndirectObject(this, getXref().getObjectNumberBase(), 0, array.get(0)) : array.get(0).asStringModel());
        }

        return descendantFont;
    }

    /**
     * Returns the width of the string.
     * 
     * @param text Text to measure
     * @param fontSize Font size
     */
    @Override
    public final double getTextWidth(String text, double fontSize) {
        return getDescendantFont().getTextWidth(text, fontSize);
    }

    /**
     * Returns glyph width for the code specified.
     * 
     * @param code Code to query
     * @param fontSize Font size
     * 
     * @return Width for the code
     */
    @Override
    public final double getCharWidth(PdfString code, double fontSize) {
        return getDescendantFont().getCharWidth(code, fontSize);
    }

    /**
     * Fills the state with font metrics.
     */
    @Override
    public final double fillGlyphMetrics(PdfString text, int pos, int fontSize, double coeff, Vector4[][] bounds) {
        return getDescendantFont().fillGlyphMetrics(text, pos, fontSize, coeff, bounds);
    }

    @Override
    public final double toTextSpace(double value) {
        return getDescendantFont().toTextSpace(value);
    }

    @Override
    public final boolean isEmbeddable() {
        return ((EmbeddableFont) getDescendantFont()).isEmbeddable();
    }

    @Override
    public final void addFontFile(PdfStringModel program) {
        ((CidType0Font) getDescendantFont()).addFontFile(program);
    }
    private PdfString identityMapping = null;

    @Override
    public final boolean loadFontFile(FontDescriptor charData, PdfString[] outString) {
        outString[0] = null;
        boolean result = true;
        String command = StringHelper.EMPTY;
        if (StringHelper.equalsNullSafe(lastCharacterName, charData.name) && lastMapping != null) {
            outString[0] = lastMapping;
            return lastResult;
        }
        try {
            if (StringHelper.equalsNullSafe(charData.name, StringHelper.EMPTY)) {
                if (identityMapping == null) {
                    identityMapping = PdfObjectFactory.createString(command, this, true);
                    identityMapping.setFont(getLayoutEngine());
                }
                outString[0] = identityMapping;
                return true;
            }

            String identity = "identity";
            if (getEncoding().isName() && CultureInfo.getCurrent().getCompareInfo().indexOf(StringHelper.toLowerWithCulture(getEncoding().getNameObject().getName(), CultureInfo.getCurrent()), identity, 1073741824L) == -1) {
                return false;
            }


            if (getFontProgram() != null) {
                FontDictionary cidFont = getDescendantFont();
                CharEncoding bounds = getFontProgram().getBounds();

                if (getToUnicodeMap() == null) {
                    CMapBuilder map = new CMapBuilder("Sample-Identity-UCS", true, cidFont.getSystemInfo().getRegistry().getString(), cidFont.getSystemInfo().getOrdering().getString(), cidFont.getSystemInfo().getSupplementInfo().intValue());
                    PdfDictionary cmapDict = PdfObjectFactory.newDictionary(this);
                    cmapDict.putValue("Type", PdfObjectFactory.createName("CMap"));
                    cmapDict.putValue("CMapName", PdfObjectFactory.createName("Sample-Identity-UCS"));
                    cmapDict.putValue("CIDSystemInfo", cidFont.getSystemInfo());
                    cmapDict.putValue("WMode", PdfObjectFactory.createInteger(0));

                    map.setDocument(PdfObjectFactory.createStreamObject(this, getXref().getObjectNumberBase(), 0, cmapDict).asStream());
                    setToUnicodeMap(map);
                    getLayoutEngine().initialize();
                }

                CMapBuilder decoderMap = getToUnicodeMap();
                WidthArray widths = getDescendantFont().getWidthArray();
                int widthsUpdated = 0;
                int codeIndex = 0;

                for (int i = 0; i < charData.name.length(); i++) {
                    char glyphCode = charData.name.charAt(i);

                    // Private use characters are skipped
                    if (CharCategories.isPrivateUse(glyphCode)) {
                        codeIndex++;
                        continue;
                    }

                    String wordCode = Int32Helper.formatWithFormat(glyphCode, "X4");
                    int code = charData.codes == null ? decoderMap.getCodes(wordCode)[0] : 0;
                    int key;

                    if (code == 0) {
                        AbstractKey ranges;
                        if ((charData.codes != null) && (charData.codes.length > codeIndex)) {
                            key = charData.codes[codeIndex];
                            ranges = new IntHolder2(key);
                        } else if (Types.isInstance(getFontProgram(), TrueTypeFont.class) && ((TrueTypeFont) getFontProgram()).tables().getCmapTable() != null) {
                            ranges = bounds.glyphFor(glyphCode);
                            if (Types.isInstance(ranges, IntHolder2.class)) {
                                key = Types.shiftRight(((IntHolder2) ranges).intValue(), 9);
                            } else {
                                key = 0;
                            }
                        } else {
                            key = 0;
                            ranges = null;
                        }

                        if (ranges != null) {
                            if (!decoderMap.codeToValues.containsKey(key)) {
                                decoderMap.addMapping(key, wordCode, true, 2);
                            }

                            if ((cidFont.getCidToGidMap() != null) && "CIDFontType2".equals(cidFont.getSubtype().getName())) {
                                cidFont.getCidToGidMap().setCode(Types.shiftRightBits(Types.maskLow(key, 9), 8), Types.shiftRightBits(Types.maskLow(key, 9), 8));
                            }

                            if ((getCachedFont() != null) && !getCachedFont().getSubsetGlyphs().contains(ranges)) {
                                getCachedFont().getSubsetGlyphs().add(ranges);
                            }

                            code = key;
                        }
                    } else {
                        if ((getCachedFont() != null) && ((cidFont.getCidToGidMap() != null) && "CIDFontType2".equals(cidFont.getSubtype().getName()))) {
                            IntHolder2 index = new IntHolder2(cidFont.getCidToGidMap().getCode(0xffff & code));
                            if (!getCachedFont().getSubsetGlyphs().contains(index)) {
                                getCachedFont().getSubsetGlyphs().add(index);
                            }
                        }
                        key = 0;
                    }

                    if (substitutions.containsKey(code)) {
                        command = StringHelper.concat(command, substitutions.get(code));
                    } else {
                        if (!widths.hasWidth(code)) {
                            if ((cidFont.getCidToGidMap() != null) && "CIDFontType2".equals(cidFont.getSubtype().getName())) {
                                key = cidFont.getCidToGidMap().getCode((char) code);
                            }
                            int glyphId = key == 0 ? code : key;

                            GlyphSet glyph = null;
                            try {
                                glyph = getFontProgram().getGlyph(new IntHolder2(glyphId));
                            } catch (IndexOutOfRangeError | ArrayIndexOutOfBoundsException e) {
                                // A code missing from the font program leaves the width unset
                            }

                            if (glyph != null) {
                                widths.setWidth(code, glyph.getMaxX() / (getFontProgram().getMetrics().getUnitsPerEm() & 0xffffffffL) * 1000.0);
                                widthsUpdated = 1;
                            }
                        } else if (widths.getWidth(code) == 0.0) {
                            result = false;
                        }

                        String id = ByteCharHelper.toHex(code, 4);
                        id = StringHelper.concatStrings(StringHelper.concatPair(StringHelper.EMPTY, ByteCharHelper.combine(id.charAt(0), id.charAt(1))), ByteCharHelper.combine(id.charAt(2), id.charAt(3)));
                        command = StringHelper.concat(command, id);
                        substitutions.put(code, id);
                    }

                    codeIndex++;
                }

                if (widthsUpdated != 0) {
                    ((CidType0Font) getDescendantFont()).getWidthsArray();
                }

                outString[0] = PdfObjectFactory.createString(command, this, true);
                outString[0].setFont(getLayoutEngine());

                // Collect the used glyphs for subsetting
                if (isSubsetted() && (getFontProgram() instanceof TableSource2)) {
                    if (getResources().getCidSet() == null) {
                        getResources().setCidSet(new GlyphSubsetBuilder((CidType0Font) getDescendantFont()));
                    }

                    getResources().getCidSet().addGlyphs(outString[0]);
                    BatchScope scope = BatchScope.forScope(getContext());
                    scope.register(this);
                }

                return result;
            }

            // Without a font program the text itself is used
            outString[0] = PdfObjectFactory.createString(charData.name, this, false);
            outString[0].setFont(getLayoutEngine());

            return true;
        } finally {
            lastCharacterName = charData.name;
            lastMapping = outString[0];
            lastResult = result;
        }
    }
}
