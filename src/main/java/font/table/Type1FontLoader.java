/*
 * Loads a Type 1 font from a font entry whose children are outline (PFA or PFB) and metrics (AFM
 * or PFM) files, chosen by suffix. read builds the font object, reads each chosen file whole into
 * the shared charDecoder and hands it to a parser whose listener is this loader, so parsed entries
 * come back through accept. The outline file takes two passes: a TableGroup pass over the file
 * bytes, whose data accept stores as the font's raw bytes, then a CollectingList pass over those
 * stored bytes. Both passes feed dictionary entries to applyOperator, which writes values into the
 * font's tables by keyword index, while the metrics pass fills the font's metrics object.
 * fontInstance must exist before any parser runs, because every callback writes into it.
 */
package font.table;

import java.util.HashMap;

import font.encoding.CodeNameMap;
import font.encoding.EncodingTables;
import java.util.Iterator;

import app.arrays.BooleanConverter;
import app.arrays.DoubleUtil;
import app.arrays.InvalidFormatException;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.collections.generic.HashTable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.text.collation.CultureInfo;
import app.arrays.encoding.CodePage;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import app.collect.StringIndex;

/**
 * Holds per-load state in instance fields that read assigns and accept and applyOperator then
 * read, so the callbacks see the font and decoder set up by the read in progress.
 */
final class Type1FontLoader extends SubtableFactory implements Sink {

    /**
     * accept reads groups 4, 6 and 8 of each match into its locals N, B and WX, which then give
     * the width, the glyph name and the box text of one metric line.
     */
    private static RegexPattern afmPattern = new RegexPattern("(^\\W*(-?[0-9a-fA-F]*))|(WX\\W+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B\\W+([^;\r\n]+))", 70);
    /**
     * For kerning lines accept takes groups 1 and 2 as the two glyph names and group 3 as the
     * kerning value.
     */
    private static RegexPattern tokenPattern = new RegexPattern("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)[^\\w-]*(-?[\\d]*)", 70);

    /**
     * The switches below dispatch on positions in this list, for example 22 for CharStrings, 27
     * for Encoding, 37 for Subrs and 51 for lenIV, so inserting or reordering a name shifts every
     * later case label.
     */
    private static final StringIndex keywords = new StringIndex(
            "EncodingScheme",
            "FontName",
            "FamilyName",
            "Weight",
            "ItalicAngle",
            "UnderlinePosition",
            "UnderlineThickness",
            "CapHeight",
            "XHeight",
            "Ascender",
            "Descender",
            "StdHW",
            "StdVW",
            "IsFixedPitch",
            "FontBBox",
            "StartCharMetrics",
            "StartComposites",
            "StartKernPairs",
            "StartTrackKern",
            "AdobeStandardEncoding",
            "FontSpecific",
            "JIS12-88-CFEncoding",
            "CharStrings",
            "version",
            "Notice",
            "FullName",
            "isFixedPitch",
            "Encoding",
            "PaintType",
            "FontType",
            "FontMatrix",
            "UniqueID",
            "Metrics",
            "StrokeWidth",
            "RD",
            "ND",
            "NP",
            "Subrs",
            "OtherSubrs",
            "BlueValues",
            "OtherBlues",
            "FamilyBlues",
            "FamilyOtherBlues",
            "BlueScale",
            "BlueShift",
            "BlueFuzz",
            "StemSnapH",
            "StemSnapV",
            "ForceBold",
            "LanguageGroup",
            "password",
            "lenIV",
            "MinFeature",
            "RndStemUp"
    );

    /**
     * Chosen by read from the entry's children by suffix; which of pfaFile and pfbFile is parsed
     * depends on the decoder flag left by that scan.
     */
    private StringRecord pfaFile;
    private StringRecord pfbFile;
    private StringRecord pfmFile;
    private StringRecord afmFile;
    /**
     * Created by read before any parsing; applyOperator fills CharStrings and Subrs into this font
     * even when it is called with a different context.
     */
    private OpenTypeFont fontInstance;
    /**
     * Shared by every parser in a load: read swaps in each file's bytes before building a parser,
     * the flag records whether the outline is PFA text, and lenIV sets its offset size.
     */
    private TableOptions charDecoder;

    public Type1FontLoader() {
        charDecoder = new TableOptions();
    }

    /**
     * Only a tag 0 entry holding a String is parsed; every other tag, a non-String value and text
     * the converter rejects all read as false.
     */
    private static boolean toBoolean(final Composite2 value) {
        if (value.getTag() == 0 && value.getValue() instanceof String) {
            try {
                return BooleanConverter.parse((String)value.getValue());
            } catch (InvalidFormatException ex) {
                return false;
            }
        }

        return false;
    }

    /**
     * Writes one parsed dictionary entry into the font by matching its name against keywords; tag
     * 3 entries are nested dictionaries and are handled before the name switch.
     */
    private void applyOperator(final OpenTypeFont context, final Composite2 value) {
        // A nested dictionary other than CharStrings is flattened by applying each of its entries
        // to the same context recursively, so nesting depth does not change where a key lands.
        if (value.getTag() == 3) {
            if (keywords.indexOf(value.getName()) != 22) {
                final HolderBox entries = (HolderBox)value.getValue();

                for (Composite2 entry : entries.getHolder()) {
                    applyOperator(context, entry);
                }

                return;
            }

            // the CharStrings dictionary always fills the font being loaded
            final OpenTypeFont font = fontInstance;
            final HolderBox dict = (HolderBox)value.getValue();
            // The glyph records are sized to the dictionary's entry count and nameMap maps each
            // glyph name to its slot, so entries named .notdef and A give records[0] and
            // records[1] with nameMap {.notdef=0, A=1}.
            font.getTables().getLocaTable().records = new TableRecord[dict.getHolder().size()];
            font.getTables().getLocaTable().nameMap = new HashMap<>();

            for (int i = 0; i < dict.getHolder().size(); i++) {
                Composite2 entry = dict.getHolder().getAt(i);
                TableRecord tmp = new TableRecord();
                tmp.setTag(entry.getName());

                // Only tag 8 entries carry charstring bytes; any other entry still gets a named
                // record, but with no data set.
                if (entry.getTag() == 8) {
                    tmp.setData((byte[])entry.getValue());
                }

                font.getTables().getLocaTable().records[i] = tmp;
                // HashMap.put keeps the last index for a repeated glyph name, while both records
                // stay in the array.
                font.getTables().getLocaTable().nameMap.put(tmp.getTag(), i);
            }

            return;
        }

        // Names not in keywords get index -1 or an unlisted index and fall to default, so unknown
        // keys are ignored.
        switch (keywords.indexOf(value.getName())) {
            case 1:
                context.getTables().setFontName(toText(value));
                break;
            case 2:
                context.getTables().getHeadTable().setFamily(toText(value));
                break;
            case 3:
                context.getTables().getHeadTable().setStyle(toText(value));
                break;
            case 4:
                context.getTables().getHeadTable().setWeight(toDouble(value));
                break;
            case 5:
                context.getTables().getHeadTable();
                toDouble(value);
                break;
            case 6:
                context.getTables().getHeadTable();
                toDouble(value);
                break;
            case 11:
                context.getTables().getMaxpTable();
                toText(value);
                break;
            case 12:
                context.getTables().getMaxpTable();
                toText(value);
                break;
            case 14: context.getTables().getFontBBox().setValues(toDoubleArray(value)); break;
            case 23: context.getTables().getHeadTable(); toText(value); break;
            case 24: context.getTables().getHeadTable(); toText(value); break;
            case 25: context.getTables().getHeadTable(); toText(value); break;
            case 26: context.getTables().getHeadTable(); toBoolean(value); break;
            // Tag 0 names a built-in encoding; only StandardEncoding is accepted, and any other
            // name throws UnsupportedOperationException, which read wraps in FontFormatException.
            case 27:
                if (value.getTag() == 0) {
                    final String str = toText(value);
                    if ("StandardEncoding".equals(str)) {
                        ((CharacterMap) context.getBounds()).getIndexToName().copyFrom(EncodingTables.getEncoding(0));
                    } else {
                        throw new UnsupportedOperationException(StringHelper.formatMessage("The encoding named '{0}' is not supporded", str));
                    }
                } else if (value.getTag() == 4) {
                    final OperandState encoding = (OperandState)value.getValue();

                    for (BufferState item : encoding.getValues()) {
                        if (item.getPosition() == 1) {
                            // "first step last" range of codes mapped to .notdef
                            RegexMatch match = new RegexPattern("(\\d+)\\s(\\d+)\\s(\\d+)").match(CodePage.getInstance().getString(item.getBytes()));

                            // All three numbers must be present; for example the text 32 1 34 sets
                            // codes 32, 33 and 34 to .notdef.
                            if (match.getGroups().getGroup(1).getMatched()
                                    && match.getGroups().getGroup(2).getMatched()
                                    && match.getGroups().getGroup(3).getMatched()) {

                                int range_start = Int32Helper.parseInt(match.getGroups().getGroup(1).getText());
                                final int increment = Int32Helper.parseInt(match.getGroups().getGroup(2).getText());
                                final int range_end = Int32Helper.parseInt(match.getGroups().getGroup(3).getText());

                                // A zero or negative step would never reach range_end, so such
                                // ranges map nothing.
                                if (increment > 0) {
                                    // The counter is a long so adding the step after a range_end
                                    // near Integer.MAX_VALUE ends the loop instead of wrapping to
                                    // a negative int.
                                    for (long i = range_start; i <= range_end; i += increment) {
                                        ((CharacterMap)context.getBounds()).getIndexToName().replaceMapping((int)i, ".notdef");
                                    }
                                }
                            }
                        } else if (item.getPosition() == 2) {
                            ((CharacterMap)context.getBounds()).getIndexToName().replaceMapping(item.getMark(), new String(CodePage.getInstance().decode(item.getBytes())));
                        }
                    }
                }

                break;
            case 28: context.getTables(); toInt(value); break;
            case 29: context.getTables(); toInt(value); break;
            case 30: context.getTables().getFontMatrix().setValues(toDoubleArray(value)); break;
            case 31: context.getTables(); toInt(value); break;
            case 32: context.getTables().getHintTable(); toText(value); break;
            case 33: context.getTables(); toInt(value); break;
            case 34: context.getTables().getMaxpTable(); toText(value); break;
            case 35: context.getTables().getMaxpTable(); toText(value); break;
            case 36: context.getTables().getMaxpTable(); toText(value); break;
            // Subrs rebuild the loaded font's subroutine table through applyEncoding; a tag other
            // than 4 passes null there.
            case 37: applyEncoding(fontInstance, value.getTag() == 4 ? (OperandState)value.getValue() : null); break;
            case 38: context.getTables().getMaxpTable(); value.getValue().toString(); break;
            // BlueValues are stored with setWeights and OtherBlues with setCoords on the maxp
            // table.
            case 39: context.getTables().getMaxpTable().setWeights(toDoubleArray(value)); break;
            case 40: context.getTables().getMaxpTable().setCoords(toDoubleArray(value)); break;
            case 41: context.getTables().getMaxpTable(); toDoubleArray(value); break;
            case 42: context.getTables().getMaxpTable(); toDoubleArray(value); break;
            case 43: context.getTables().getMaxpTable().setScale(toDouble(value)); break;
            // BlueShift goes through toInt, so a non-numeric value is stored as Integer.MIN_VALUE.
            case 44: context.getTables().getMaxpTable().setCount(toInt(value)); break;
            case 45: context.getTables().getMaxpTable(); toInt(value); break;
            case 46: context.getTables().getMaxpTable(); toText(value); break;
            case 47: context.getTables().getMaxpTable(); toText(value); break;
            case 48: context.getTables().getMaxpTable(); toBoolean(value); break;
            case 49: context.getTables().getMaxpTable(); toInt(value); break;
            case 50: context.getTables().getMaxpTable(); toInt(value); break;
            // lenIV is stored first and then read back into the decoder's offset size, so later
            // decoding with charDecoder uses it; swapping these two lines would copy the stale
            // offset.
            case 51:
                context.getTables().getMaxpTable().setOffset(toInt(value));
                charDecoder.setOffsetSize(context.getTables().getMaxpTable().getOffset());
                break;
            case 52: context.getTables().getMaxpTable(); toText(value); break;
            case 53: context.getTables().getMaxpTable(); toBoolean(value); break;
            default:
                break;
        }
    }

    /**
     * Replaces the subroutine table on every call, so the last Subrs entry applied wins.
     */
    private static void applyEncoding(final OpenTypeFont context, final OperandState values) {
        context.getTables().getMaxpTable().setContext(new SubroutineTable());
        // The array length is getDepth() + 1 when there are values and 0 when the list is empty;
        // with depth 2 it has length 3, taking marks 0 to 2.
        context.getTables().getMaxpTable().getContext().subroutines = new ByteHolder[values.getValues().size() == 0 ? 0 : values.getDepth() + 1];

        for (int i = 0; i < values.getValues().size(); i++) {
            BufferState value = values.getValues().getAt(i);
            ByteHolder snippet = new ByteHolder();

            // The instanceof test also fails for null, so a value without bytes still leaves an
            // empty ByteHolder in its slot.
            if (value.getBytes() != null && value.getBytes() instanceof byte[]) {
                snippet.setData(value.getBytes());
            }

            // Marks outside the array are dropped, so with length 3 a mark of 3 or -1 stores
            // nothing; a repeated mark keeps the later snippet.
            if (value.getMark() >= 0 && value.getMark() < context.getTables().getMaxpTable().getContext().subroutines.length) {
                context.getTables().getMaxpTable().getContext().subroutines[value.getMark()] = snippet;
            }
        }
    }

    /**
     * Tags 1 and 2 accept a Double or an Integer; a Double is truncated toward zero, so 4.7 gives
     * 4 and -4.7 gives -4.
     */
    private static int toInt(final Composite2 value) {
        if (value.getTag() == 2 || value.getTag() == 1) {
            if (value.getValue() instanceof Double) {
                return (int)(double)(Double)value.getValue();
            } else if (value.getValue() instanceof Integer) {
                return (int)(Integer)value.getValue();
            }
        }

        // Integer.MIN_VALUE marks a missing or non-numeric value; callers store it as is.
        return Integer.MIN_VALUE;
    }

    private static double toDouble(final Composite2 value) {
        if (value.getTag() == 2 && value.getValue() instanceof Double) {
            return (double)(Double)value.getValue();
        }

        return -Double.MAX_VALUE;
    }

    /**
     * A tag 0 value is cast straight to String, so a non-String value throws ClassCastException,
     * which read wraps; other tags give an empty string.
     */
    private static String toText(final Composite2 value) {
        if (value.getTag() == 0) {
            return (String)value.getValue();
        }

        return StringHelper.EMPTY;
    }

    /**
     * Splits tag 5 text on spaces and tabs and parses each non-empty token, so 0 -200 1000 900
     * gives {0, -200, 1000, 900}; other tags and empty text give an empty array.
     */
    private static double[] toDoubleArray(final Composite2 value) {
        try {
            if (value.getTag() == 5) {
                final String val = (String)value.getValue();

                if (val.length() > 0) {
                    final String[] tmp = StringHelper.splitAll(StringHelper.trimWhitespace(val), ' ', '\t');
                    // A first pass counts the non-empty tokens so the result has no holes where
                    // empty tokens were.
                    int count = 0;

                    for (String item : tmp) {
                        if (!StringHelper.equalsNullSafe(item, StringHelper.EMPTY)) {
                            count++;
                        }
                    }

                    final double[] result = new double[count];

                    // skipped counts the slots filled so far and serves as the write index, while
                    // i walks every token.
                    for (int skipped = 0, i = 0; i < tmp.length; i++) {
                        if (!StringHelper.equalsNullSafe(tmp[i], StringHelper.EMPTY)) {
                            result[skipped] = CharStringDecoder.parseRealValue(tmp[i]);
                            skipped++;
                        }
                    }

                    return result;
                }
            }
        } catch (InvalidFormatException ex) {
            // A token that fails to parse aborts the whole array with IllegalArgumentException
            // naming the source text.
            throw new IllegalArgumentException(StringHelper.formatMessage("Error happened during parsing array: {0}", (String)value.getValue()), ex);
        }

        return (new double[0]);
    }

    /**
     * Used for AFM values, which may arrive as text: a tag 2 Double is returned directly and tag 0
     * text is parsed with the invariant culture after localizeDecimal.
     */
    private static double toDoubleLenient(final Composite2 value) {
        if (value.getTag() == 2 && value.getValue() instanceof Double) {
            return (double)(Double)value.getValue();
        } else if (value.getTag() == 0 && value.getValue() instanceof String) {
            // temp is preset to the same sentinel the other branches return.
            double[] temp = new double[] {-Double.MAX_VALUE};
            DoubleUtil.tryParseWithOptions(CharStringDecoder.localizeDecimal((String)value.getValue()),
                                                       167,
                                                       CultureInfo.getInvariant(), temp);
            return temp[0];
        }

        return -Double.MAX_VALUE;
    }

    @Override
    public final FontProgram2 read(final FontEntry cfr) {
        try {
            if (cfr != null) {
                // A lone child without a suffix is taken as a binary PFB file.
                if (cfr.getChildren().length == 1 && cfr.getChildren()[0].getSuffix() == null) {
                    pfbFile = cfr.getChildren()[0];
                    charDecoder.setFlag(false);
                } else {
                    // The scan runs from the last child to the first and each match overwrites, so
                    // when suffixes repeat the earliest child wins, and the flag ends up matching
                    // whichever of pfa and pfb has the lower index.
                    for (int i = cfr.getChildren().length - 1; i >= 0; i--) {
                        if (StringHelper.equalsNullSafe(cfr.getChildren()[i].getSuffix(), "pfb")) {
                            pfbFile = cfr.getChildren()[i];
                            charDecoder.setFlag(false);
                        }

                        if (StringHelper.equalsNullSafe(cfr.getChildren()[i].getSuffix(), "pfa")) {
                            pfaFile = cfr.getChildren()[i];
                            charDecoder.setFlag(true);
                        } else if (StringHelper.equalsNullSafe(cfr.getChildren()[i].getSuffix(), "afm")) {
                            afmFile = cfr.getChildren()[i];
                        } else if (StringHelper.equalsNullSafe(cfr.getChildren()[i].getSuffix(), "pfm")) {
                            pfmFile = cfr.getChildren()[i];
                        }
                    }
                }

                // Any outline file gives a full OpenTypeFont; metrics alone give a MetricFont.
                if (pfaFile != null || pfbFile != null) {
                    fontInstance = new OpenTypeFont(cfr);
                } else if (pfmFile != null || afmFile != null) {
                    fontInstance = new MetricFont(cfr);
                }

                if (fontInstance == null) {
                    throw new EndOfStreamException("Font creation error. Could not find the font.");
                }

                // MetricFont is a subtype of OpenTypeFont, so this test keeps metric-only fonts
                // out of outline parsing.
                if (fontInstance instanceof OpenTypeFont && !(fontInstance instanceof MetricFont)) {
                    // The flag set during the scan picks between the PFA and PFB child.
                    final AbstractFontSource2 tmp1 = (charDecoder.isFlag() ? pfaFile : pfbFile).getSource();
                    final AsyncStream stream = tmp1.openFontStream();

                    try {
                        stream.setPosition(0);
                        // The whole stream is read into one buffer sized from its length, cast to
                        // int.
                        byte[] buffer = new byte[(int)stream.getLength()];
                        stream.read(buffer, 0, (int)stream.getLength());
                        charDecoder.setData(buffer);
                        // First pass: flushPending makes the group call accept, which applies its
                        // entries and stores its data as the font's raw bytes.
                        TableGroup group = new TableGroup(charDecoder);
                        group.setListener(this);

                        try {
                            group.flushPending();
                        } finally {
                            // The listener is cleared in finally so the parser drops its link to
                            // this loader even when parsing throws.
                            group.setListener(null);
                        }

                        // Second pass over the raw bytes the first pass stored; this must follow
                        // flushPending, since those bytes are set inside that callback.
                        charDecoder.setData(fontInstance.getTables().getRawBytes());
                        CollectingList frame = new CollectingList(charDecoder);
                        frame.setListener(this);

                        try {
                            frame.match(0, new int[] { 0 });
                        } finally {
                            frame.setListener(null);
                        }
                    } finally {
                        // The stream is closed in finally, but only when the source says it should
                        // be.
                        if (tmp1.shouldClose()) {
                            stream.closeStream();
                        }
                    }
                }

                // A PFM file is preferred over an AFM file when both exist; either goes through
                // the AfmFile parser.
                final AbstractFontSource2 tmp2 = pfmFile != null ? pfmFile.getSource() : (afmFile != null ? afmFile.getSource() : null);

                if (tmp2 != null) {
                    final AsyncStream stream = tmp2.openFontStream();

                    try {
                        stream.setPosition(0);
                        byte[] buffer = new byte[(int)stream.getLength()];
                        stream.read(buffer, 0, (int)stream.getLength());
                        charDecoder.setData(buffer);
                        final AfmFile file = new AfmFile(charDecoder);
                        file.setListener(this);

                        try {
                            // skipHeader drives the accept callback that fills metrics, kerning
                            // and the encoding scheme.
                            file.skipHeader();
                        } finally {
                            file.setListener(null);
                        }
                    } finally {
                        if (tmp2.shouldClose()) {
                            stream.closeStream();
                        }
                    }
                }

                // Done after both passes, so the family name set by either pass decides whether
                // the ZapfDingbats cmap is used.
                if ("ZapfDingbats".equals(fontInstance.getFamilyName())) {
                    ((CharacterMap)fontInstance.getBounds()).setCmap(ZapfDingbatsEncoding.getInstance());
                }

                return fontInstance;
            }

            throw new EndOfStreamException("Font creation error. Could not find the font.");
        } catch (FontParseError ex) {
            throw ex;
        } catch (RuntimeException rte) {
            throw new FontFormatException("Unexpected font parsing exception", rte);
        }
    }

    @Override
    public final void accept(final Object block) {
        if (block instanceof AfmFile) {
            final AfmFile file = (AfmFile)block;

            for (Composite2 entry : file.getEntries().getHolder()) {
                switch (keywords.indexOf(entry.getName())) {
                    // EncodingScheme changes the code map only for metric-only fonts; its value is
                    // looked up in keywords as well, where 20 is FontSpecific and 19 is
                    // AdobeStandardEncoding.
                    case 0:
                        if (fontInstance instanceof MetricFont) {
                            switch (keywords.indexOf((String)entry.getValue())) {
                                case 20:
                                    ((CharacterMap)fontInstance.getBounds()).getIndexToName().copyFrom(new CodeNameMap());
                                    // The platform table is loaded before lookup, which is keyed
                                    // by the font's family name.
                                    Platform.ensureLoaded();
                                    final NameCodeMap mapping = Platform.getTable().lookup(fontInstance.getFamilyName());

                                    // When the lookup finds nothing, the map keeps what copyFrom
                                    // left in it.
                                    if (mapping != null) {
                                        Iterator iterator = mapping.getKeys().iterator();

                                        while (iterator.hasNext()) {
                                            int code = (Integer)iterator.next();
                                            ((CharacterMap)fontInstance.getBounds()).getIndexToName().replaceMapping(code, mapping.getName(code));
                                        }
                                    }

                                    break;
                                case 19:
                                    ((CharacterMap)fontInstance.getBounds()).getIndexToName().copyFrom(EncodingTables.getEncoding(0));
                                    break;
                                default:
                                    break;
                            }
                        }

                        break;
                    case 1:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setFamilyName((String)entry.getValue());
                        break;
                    case 2:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setFullName((String)entry.getValue());
                        break;
                    case 3:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setStyleName((String)entry.getValue());
                        break;
                    case 4:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setXHeight(toDoubleLenient(entry));
                        break;
                    case 5:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setUnderlinePosition(toDoubleLenient(entry));
                        break;
                    case 6:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setAscent(toDoubleLenient(entry));
                        break;
                    case 7:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setLineGap(toDoubleLenient(entry));
                        break;
                    case 8:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setStrikeoutSize(toDoubleLenient(entry));
                        break;
                    case 13:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setEnabled(toBoolean(entry));
                        break;
                    case 9:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).cachedSpacing = toDoubleLenient(entry);
                        break;
                    case 10:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).cachedLeading = toDoubleLenient(entry);
                        break;
                    case 11:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setCapHeight(toDoubleLenient(entry));
                        break;
                    case 12:
                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).setDescent(toDoubleLenient(entry));
                        break;
                    // The box is set only when the text splits into exactly four tokens that all
                    // parse; otherwise the metrics box is left unchanged.
                    case 14:
                        final String[] tokens = StringHelper.splitAll((String)entry.getValue(), ' ', '\t');
                        if (tokens.length == 4) {
                            try {
                                ((OpenTypeFontMetrics)fontInstance.getMetrics()).setMetrics(
                                    new BoundingBox
                                        (
                                                CharStringDecoder.parseRealValue(tokens[0]),
                                                CharStringDecoder.parseRealValue(tokens[1]),
                                                CharStringDecoder.parseRealValue(tokens[2]),
                                                CharStringDecoder.parseRealValue(tokens[3])
                                        )
                                );
                            } catch (InvalidFormatException ex) { }
                        }
                        break;
                    case 15:
                        // Each tag 0 line in the block describes one glyph; other lines are
                        // skipped.
                        final HolderBox metrics = (HolderBox)entry.getValue();

                        for (Composite2 metric : metrics.getHolder()) {
                            if (metric.getTag() == 0) {
                                final String src = (String)metric.getValue();
                                Iterable<RegexMatch> matches = afmPattern.findAll(src);
                                String WX = StringHelper.EMPTY;
                                String N = WX;
                                String B = N;
                                BoundingBox bounds = null;

                                // When a line yields several matches, later ones overwrite earlier
                                // values of N, B and WX.
                                for (RegexMatch match : matches) {
                                    if (match.getGroups().getGroup(4).getMatched()) {
                                        N = match.getGroups().getGroup(4).getText();
                                    }

                                    if (match.getGroups().getGroup(6).getMatched()) {
                                        B = match.getGroups().getGroup(6).getText();
                                    }

                                    if (match.getGroups().getGroup(8).getMatched()) {
                                        WX = StringHelper.trimWhitespace(match.getGroups().getGroup(8).getText());
                                    }
                                }

                                // Bounds are built only from exactly four parsable tokens, for
                                // example 15 0 706 674; otherwise the metric is stored with null
                                // bounds.
                                if (!StringHelper.equalsNullSafe(WX, StringHelper.EMPTY)) {
                                    String[] tokens2 = StringHelper.splitAll(WX, ' ', '\t');

                                    if (tokens2.length == 4) {
                                        try {
                                            bounds = new BoundingBox
                                            (
                                                    CharStringDecoder.parseRealValue(tokens2[0]),
                                                    CharStringDecoder.parseRealValue(tokens2[1]),
                                                    CharStringDecoder.parseRealValue(tokens2[2]),
                                                    CharStringDecoder.parseRealValue(tokens2[3])
                                            );
                                        } catch (InvalidFormatException ex) { }
                                    }
                                }

                                try {
                                    final OpenTypeFontMetrics fontMetrics = (OpenTypeFontMetrics)fontInstance.getMetrics();
                                    // Metrics are keyed by the hash of the glyph name, so a
                                    // repeated name replaces the earlier entry.
                                    final GlyphName glyphName = new GlyphName(B);
                                    // The width is parsed as an integer, so N holding 722 gives a
                                    // value of 722.0.
                                    final double width = Int32Helper.parseInt(N);
                                    final Metric glyphMetric = new Metric();
                                    glyphMetric.value = width;
                                    glyphMetric.bounds = bounds;
                                    fontMetrics.entries.put(glyphName.hashCode(), glyphMetric);
                                } catch (InvalidFormatException ex) {
                                    StringHelper.formatMessage("Error happened during parsing glyph {0} metrics", B);
                                }
                            }
                        }

                        break;
                    case 17:
                        final HolderBox pairs = (HolderBox)entry.getValue();

                        // Each tag 0 line is matched with tokenPattern; lines that fail to match
                        // are skipped.
                        for (Composite2 pair : pairs.getHolder()) {
                            if (pair.getTag() == 0) {
                                final String str = (String)pair.getValue();
                                RegexMatch match = tokenPattern.match(str);

                                if (match.getMatched()) {
                                    String key1 = match.getGroups().getGroup(1).getText();
                                    String key2 = match.getGroups().getGroup(2).getText();
                                    String dx = match.getGroups().getGroup(3).getText();

                                    // A kerning value that fails to parse drops only that pair.
                                    try {
                                        ((OpenTypeFontMetrics)fontInstance.getMetrics()).addEdge(new GlyphName(key1), new GlyphName(key2), CharStringDecoder.parseRealValue(dx));
                                    } catch (InvalidFormatException ex) {
                                        StringHelper.formatMessage("Error happened during parsing kerning pair glyph1: {0}; glyph2: {0}", key1, key2);
                                    }
                                }
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        } else if (block instanceof CollectingList) {
            final CollectingList list = (CollectingList)block;

            // Entries from the second outline pass are written into the loaded font.
            for (Composite2 entry : list.getCollected()) {
                applyOperator(fontInstance, entry);
            }
        } else if (block instanceof TableGroup) {
            final TableGroup group = (TableGroup)block;

                for (Composite2 entry : group.getEntries()) {
                    applyOperator(fontInstance, entry);
                }

                // Stores the group's data so read can run the CollectingList pass over it next.
                fontInstance.getTables().setRawBytes(group.getData());

        }
    }
}
