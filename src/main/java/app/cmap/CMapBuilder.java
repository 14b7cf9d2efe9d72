/*
 * Builds a character-code map either by parsing CMap text from a stream or a named predefined
 * resource, or by taking mappings one at a time through addMapping. Parsing tokenizes the text
 * with readToken and readDelimited, dispatches on the KEYWORDS index, and stores each code/value
 * pair in two lookup tables, one from code to values and one from value to codes. A usecmap
 * keyword re-enters loadPredefined and parse on the same instance, so the included map's mappings
 * merge into the same tables. When a document holder is attached with setDocument, every
 * addMapping call rebuilds the complete CMap text with buildCMapData and buildRanges and loads it
 * into that holder.
 */
package app.cmap;

import app.collect.StringIndex;
import psd.error.ArgumentException;
import app.arrays.Disposable;
import app.arrays.Int32Helper;
import psd.error.InvalidOperationException;
import app.arrays.StringHelper;
import app.collections2.HashDictionary;
import app.array2.GenericList;
import app.errors.io.EndOfStreamException;
import app.file.MemoryStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.file.StreamWriter;
import app.reflect.member.ResourceLoader;
import app.encoding.TextBuilder;
import app.codec.number.ArrayHolder;
import pdf.graphics.PdfUtils;
import lib.pdf.core.engine.filters.FilterChain;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

import java.util.Iterator;

public class CMapBuilder {
    /**
     * Characters that isWhitespace treats as separators; the peeked character is tested by
     * membership in this string.
     */
    private static String whitespaceChars = "\n\r\b\\\t\f ";
    /**
     * The position of each keyword in this index is the case number that parse switches on, so the
     * order must match the switch; index 0, begincodespacerange, has no case and is skipped.
     */
    private static final StringIndex KEYWORDS = new StringIndex("begincodespacerange", "beginbfchar",
            "beginbfrange", "begincidchar", "begincidrange", "usecmap", "/WMode", "%%BeginResource:");
    /**
     * Document holder refreshed by addMapping; while it is null, adding mappings touches only the
     * in-memory tables.
     */
    private ArrayHolder stream;
    /**
     * Set only while a usecmap resource is being parsed, so that the included map's /WMode does
     * not override this map's writing mode.
     */
    private boolean loadingUsedCMap = false;
    /**
     * Code width in bytes; the first tracked mapping sets it, and later mappings may only raise
     * it, up to 2.
     */
    private int codeByteLength = 1;
    private int valueByteLength = 1;
    /**
     * Records whether codeByteLength has been taken from a mapping yet, so the first mapping can
     * set it to any width, even a smaller one.
     */
    private boolean codeByteLengthSet = false;
    /**
     * Cleared by the constructor that is given an explicit code length, so later mappings no
     * longer change the widths.
     */
    private boolean trackByteLengths = true;
    /**
     * Each code's values in order; getValue returns the entry at index 0, so a prepended value
     * wins.
     */
    public HashDictionary<Integer, GenericList<String>> codeToValues = new HashDictionary<>();
    /**
     * Reverse table used by getCodes, filled in step with codeToValues by addMapping.
     */
    private HashDictionary<String, GenericList<Integer>> valueToCodes = new HashDictionary<>();
    private String name;
    private boolean horizontal;
    private String registry;
    private String ordering;
    private int supplement;

    /**
     * Fills the CIDSystemInfo fields and name that buildCMapData writes, with horizontal writing
     * mode and supplement 0.
     */
    public CMapBuilder() {
        name = "Adobe-USC-H";
        horizontal = true;
        registry = "Adobe";
        ordering = "USC";
        supplement = 0;
    }

    /**
     * horizontal is set before parsing so that a /WMode entry in the data can still override it. A
     * stream that ends mid-block raises EndOfStreamException from parse, and it is caught here so
     * the mappings already read remain.
     */
    public CMapBuilder(AsyncStream data) {
        try {
            horizontal = true;
            parse(data);
        } catch (EndOfStreamException e) {
            // a truncated CMap keeps the mappings read so far
        }
    }

    /**
     * The data is parsed first with width tracking on; the given length then replaces whatever
     * width parsing derived, and tracking is turned off for later mappings.
     */
    public CMapBuilder(AsyncStream data, int codeLength) {
        this(data);
        codeByteLength = codeLength;
        trackByteLengths = false;
    }

    /**
     * horizontal is not preset here, so it remains false unless the resource sets /WMode to 0. An
     * unknown name throws ArgumentException from loadPredefined.
     */
    public CMapBuilder(String predefinedName) {
        loadPredefined(predefinedName);
    }

    public CMapBuilder(String name, boolean horizontal, String registry, String ordering, int supplement) {
        this.name = name;
        this.horizontal = horizontal;
        this.registry = registry;
        this.ordering = ordering;
        this.supplement = supplement;
    }

    /** Reads the text between the next '<' and the following '>'. */
    private String readDelimited(StreamTextReader reader, char open, char close) {
        // Anything before the next '<' is discarded, which also consumes a ']' left after a
        // bfrange or cidrange array.
        while (reader.peek() != '<' && !reader.isEndOfStream()) {
            reader.read();
        }
        // Consumes the '<' itself, or one character if the stream has ended.
        reader.read();
        skipWhitespace(reader);
        TextBuilder builder = new TextBuilder();
        // The text stops at whitespace or '>', so a value such as <0041> yields "0041".
        while (!reader.isEndOfStream() && !isWhitespace(reader) && reader.peek() != '>') {
            builder.appendChar((char) reader.read());
        }
        // After the text, trailing whitespace is skipped and one more character is consumed, which
        // is the closing '>' in well-formed input.
        if (!reader.isEndOfStream()) {
            skipWhitespace(reader);
            if (!reader.isEndOfStream()) {
                reader.read();
            }
        }
        return builder.toString();
    }

    private String readToken(StreamTextReader reader) {
        TextBuilder builder = new TextBuilder();
        skipWhitespace(reader);
        // A token that starts with '<' is read through to whitespace and keeps its brackets; any
        // other token also stops at a '<', so "/Name<00>" yields "/Name".
        if (!isOpenBracket(reader)) {
            while (!reader.isEndOfStream() && !isWhitespace(reader) && !isOpenBracket(reader)) {
                builder.appendChar((char) reader.read());
            }
        } else {
            while (!reader.isEndOfStream() && !isWhitespace(reader)) {
                builder.appendChar((char) reader.read());
            }
        }
        // Trailing whitespace is consumed so that parse's end-of-stream check sees the end
        // immediately after the last token.
        skipWhitespace(reader);
        return builder.toString();
    }

    public static boolean isPredefined(String name) {
        // The resource is opened only to test whether it exists, and it is disposed at once.
        Disposable resource = openPredefined(name);
        boolean found = resource != null;
        if (resource != null) {
            resource.dispose();
        }
        return found;
    }

    /**
     * Assembles the complete CMap program text: header and CIDSystemInfo, a single code-space
     * range, the bfrange blocks from buildRanges, and the closing lines. The result is returned as
     * bytes.
     */
    private byte[] buildCMapData(String cmapName, boolean horizontal, String registry, String ordering,
            int supplement) {
        MemoryStream output = new MemoryStream();
        byte[] result;
        try {
            StreamWriter writer = new StreamWriter(output);
            try {
                // The ranges are built before any text is written; their bytes are inserted after
                // the code-space block.
                byte[] ranges = buildRanges(new int[]{0});
                writer.writeLine("/CIDInit /ProcSet findresource begin");
                writer.writeLine(StringHelper.EMPTY);
                writer.writeLine("12 dict begin");
                writer.writeLine(StringHelper.EMPTY);
                writer.writeLine("begincmap");
                writer.writeLine(StringHelper.EMPTY);
                writer.writeLine("/CIDSystemInfo 3 dict dup begin");
                writer.writeLine(StringHelper.format("/Registry ({0}) def", registry));
                writer.writeLine(StringHelper.format("/Ordering ({0}) def", ordering));
                writer.writeLine(StringHelper.format("/Supplement {0} def", supplement));
                writer.writeLine("end def");
                writer.writeLine(StringHelper.EMPTY);
                writer.writeLine(StringHelper.format("/CMapName /{0} def", cmapName));
                writer.writeLine("/CMapType 2 def");
                // WMode 0 is written for horizontal and 1 for vertical, which is the reverse of
                // the test parse applies when reading.
                writer.writeLine(StringHelper.format("/WMode {0} def", horizontal ? 0 : 1));
                int minCode = Integer.MAX_VALUE;
                int maxCode = Integer.MIN_VALUE;
                // the code space spans the codes whose values fit in two bytes
                Iterator<Integer> iterator = codeToValues.getKeys().iterator();
                while (iterator.hasNext()) {
                    int code = iterator.next().intValue();
                    // Codes whose first value is longer than four characters are left out of the
                    // code-space bounds. If no code qualifies, the bounds stay at
                    // Integer.MAX_VALUE and Integer.MIN_VALUE.
                    if (getValue(code).length() <= 4) {
                        if (code < minCode) {
                            minCode = code;
                        }
                        if (code > maxCode) {
                            maxCode = code;
                        }
                    }
                }
                writer.writeLine(StringHelper.concat("1 ", "begincodespacerange"));
                writer.writeLine(StringHelper.format("<{0}> <{1}>", Int32Helper.formatWithFormat(minCode, "X4"),
                        Int32Helper.formatWithFormat(maxCode, "X4")));
                writer.writeLine("endcodespacerange");
                // The writer must be flushed before the raw range bytes go to the underlying
                // stream; otherwise buffered header text would land after the ranges.
                writer.flush();
                output.write(ranges, 0, ranges.length);
                writer.writeLine("endcmap");
                writer.writeLine("CMapName currentdict /CMap defineresource pop");
                writer.writeLine("end");
                writer.writeLine("end");
                writer.flush();
                // Rewinds before toArray, matching buildRanges.
                output.seek(0L, 0);
                result = output.toArray();
            } finally {
                writer.dispose();
            }
        } finally {
            output.dispose();
        }
        return result;
    }

    public static AsyncStream openPredefined(String name) {
        // The name is upper-cased before the resource lookup, so lookups ignore letter case.
        // isPredefined and loadPredefined treat a null result as an unknown name.
        String path = StringHelper.format("com/aspose/pdf/engine/commondata/text/cmaps/PredefinedCMaps/{0}",
                name.toUpperCase());
        return ResourceLoader.getInstance().loadResource(path);
    }

    /** Writes the mappings as bfrange blocks; blockCount[0] receives the number of blocks. */
    private byte[] buildRanges(int[] blockCount) {
        // Gathers consecutive codes into ranges and writes them in blocks of at most 100 entries.
        // Only the first value of each code is used.
        MemoryStream output = new MemoryStream();
        byte[] result;
        try {
            StreamWriter writer = new StreamWriter(output);
            int minCode = Integer.MAX_VALUE;
            int maxCode = Integer.MIN_VALUE;
            try {
                // First pass: finds the smallest and largest code, which bound the scan that
                // follows.
                Iterator<Integer> iterator = codeToValues.getKeys().iterator();
                while (iterator.hasNext()) {
                    int code = iterator.next().intValue();
                    if (code < minCode) {
                        minCode = code;
                    }
                    if (code > maxCode) {
                        maxCode = code;
                    }
                }
                GenericList<CodeRange> ranges = new GenericList<>();
                // The open range starts at the smallest code with that code's first value.
                CodeRange current = new CodeRange(minCode, minCode, getValue(minCode));
                for (int code = minCode + 1; code <= maxCode; code++) {
                    // Codes with no mapping are skipped; the next mapped code then breaks
                    // adjacency because end + 1 no longer equals it.
                    if (!codeToValues.containsKey(code)) {
                        continue;
                    }
                    String value = getValue(code);
                    // Only a range whose starting value is at most four characters can grow; a
                    // longer value always stands alone.
                    if (current.name.length() <= 4) {
                        int valueNumber = Int32Helper.findIndex(value, 515);
                        // a code joins the range when its value continues the range; a range holds at most 256 codes
                        if (current.end + 1 == code
                                && Int32Helper.findIndex(current.name, 515) + (current.end - current.start + 1)
                                        == valueNumber
                                && current.end - current.start != 255) {
                            current.end++;
                            continue;
                        }
                    }
                    // A code that cannot join closes the current range, which is stored via
                    // copy15, and starts a new one.
                    ranges.addItem(current.copy15());
                    current = new CodeRange(code, code, value);
                }
                // The last open range is stored after the loop.
                ranges.addItem(current.copy15());
                CodeRange[] rangeArray = ranges.toArray(new CodeRange[0]);
                // a bfrange block holds at most 100 entries
                blockCount[0] = rangeArray.length / 100 + 1;
                int lastBlockSize = rangeArray.length % 100;
                int index = 0;
                for (int block = 0; block < blockCount[0]; block++) {
                    int blockSize = block == blockCount[0] - 1 ? lastBlockSize : 100;
                    // Each block begins with its entry count, as in "100 beginbfrange".
                    writer.writeObject(blockSize);
                    writer.writeString(" ");
                    writer.writeLine("beginbfrange");
                    for (int entry = 0; entry < blockSize; entry++, index++) {
                        CodeRange range = rangeArray[index].copy15();
                        // Each line holds the start code, the end code and the start value; start
                        // and end are formatted with the X4 pattern.
                        writer.writeLine(StringHelper.format("<{0}> <{1}> <{2}>", Int32Helper.formatWithFormat(range.start, "X4"),
                                Int32Helper.formatWithFormat(range.end, "X4"), range.name));
                    }
                    writer.writeLine("endbfrange");
                }
                writer.flush();
                output.seek(0L, 0);
                result = output.toArray();
            } finally {
                writer.dispose();
            }
        } finally {
            output.dispose();
        }
        return result;
    }

    private static boolean isWhitespace(StreamTextReader reader) {
        // The peeked character is turned into a one-character string and checked against
        // whitespaceChars.
        return whitespaceChars.contains(StringHelper.repeat((char) reader.peek(), 1));
    }

    private static boolean isOpenBracket(StreamTextReader reader) {
        return "<".contains(StringHelper.repeat((char) reader.peek(), 1));
    }

    private void loadPredefined(String name) {
        // On any failure the resource is disposed before rethrowing; on success it is disposed
        // after parsing.
        AsyncStream data = openPredefined(name);
        try {
            if (data == null) {
                // ArgumentException is thrown inside the try, so the catch rethrows it unchanged
                // and data stays null.
                throw new ArgumentException(StringHelper.format("Unknown name of predefied CMap: {0}", name));
            }
            parse(data);
        } catch (Throwable e) {
            if (data != null) {
                data.dispose();
            }
            throw e;
        }
        data.dispose();
    }

    private void skipWhitespace(StreamTextReader reader) {
        while (!reader.isEndOfStream() && isWhitespace(reader)) {
            reader.read();
        }
    }

    /**
     * Reads tokens until the end of the stream, remembering the previous token because the begin
     * keywords take their entry count, and usecmap takes its map name, from the token just before
     * them.
     */
    private void parse(AsyncStream data) {
        StreamTextReader reader = new StreamTextReader(data);
        try {
            String previous = StringHelper.EMPTY;
            while (!reader.isEndOfStream()) {
                String token = readToken(reader);
                int keyword = KEYWORDS.indexOf(token);
                switch (keyword) {
                    // Example: "2 beginbfchar" makes previous "2", so two source/destination pairs
                    // are read.
                    case 1: {
                        // beginbfchar; the entry count is the preceding token
                        int count = Int32Helper.parseInt(previous);
                        for (int n = 0; n < count; n++) {
                            String source = readDelimited(reader, '<', '>');
                            skipWhitespace(reader);
                            String destination = StringHelper.EMPTY;
                            // The code width in bytes is half the source text length; <0041> gives
                            // 2.
                            int code = Int32Helper.findIndex(source, 515);
                            // A destination not in angle brackets is read as a decimal number and
                            // reformatted with the X pattern.
                            if (reader.peek() != '<') {
                                addMapping(code, Int32Helper.formatWithFormat(Int32Helper.parseInt(readToken(reader)), "X"), true,
                                        source.length() / 2);
                            } else {
                                String target = readDelimited(reader, '<', '>');
                                boolean first = true;
                                // Destinations are split into four-character pieces, so "00660069"
                                // adds "0066" and then "0069". Only the first piece is prepended,
                                // so that piece is what getValue returns.
                                for (int offset = 0; offset < target.length(); offset += 4) {
                                    addMapping(code, StringHelper.substring(target, offset,
                                            Math.min(4, target.length() - offset)), first, source.length() / 2);
                                    first = false;
                                }
                            }
                        }
                        // Tokens up to endbfchar are discarded, which also absorbs extra entries
                        // beyond the stated count.
                        while (!StringHelper.areEqual(readToken(reader), "endbfchar")
                                && !reader.isEndOfStream()) {
                            // skip to the end of the block
                        }
                        break;
                    }
                    case 2: {
                        // beginbfrange
                        int count = Int32Helper.parseInt(previous);
                        for (int n = 0; n < count; n++) {
                            String low = readDelimited(reader, '<', '>');
                            String high = readDelimited(reader, '<', '>');
                            int lowCode = Int32Helper.findIndex(low, 515);
                            int highCode = Int32Helper.findIndex(high, 515);
                            skipWhitespace(reader);
                            int next = reader.peek();
                            // A bfrange destination takes one of three forms: a plain number, a
                            // '[' array with one bracketed value per code, or a single bracketed
                            // start value.
                            if (next != '<') {
                                if (next != '[') {
                                    int start = Int32Helper.parseInt(readToken(reader));
                                    for (int code = lowCode; code <= highCode; code++) {
                                        // Example: low code 0x20, start 65; code 0x22 receives the
                                        // number 67 formatted with the X4 pattern.
                                        addMapping(code, Int32Helper.formatWithFormat(code - lowCode + start, "X4"), true,
                                                low.length() / 2);
                                    }
                                } else {
                                    // Consumes the '['; the closing ']' is skipped by the next
                                    // readDelimited or by the skip to endbfrange.
                                    reader.read();
                                    for (int code = lowCode; code <= highCode; code++) {
                                        String target = readDelimited(reader, '<', '>');
                                        boolean first = true;
                                        for (int offset = 0; offset < target.length(); offset += 4) {
                                            addMapping(code, StringHelper.substring(target, offset,
                                                    Math.min(4, target.length() - offset)), first,
                                                    low.length() / 2);
                                            first = false;
                                        }
                                    }
                                }
                            } else {
                                String target = readDelimited(reader, '<', '>');
                                int length = target.length();
                                // Start values of up to eight characters are stepped once per
                                // code; the X pattern with the target's length keeps the same
                                // width, so a four-character start yields four-character values.
                                if (length <= 8) {
                                    int start = Int32Helper.findIndex(target, 515);
                                    for (int code = lowCode; code <= highCode; code++) {
                                        String value = Int32Helper.formatWithFormat(start + (code - lowCode),
                                                StringHelper.format("X{0}", length));
                                        boolean first = true;
                                        for (int offset = 0; offset < target.length(); offset += 4) {
                                            addMapping(code, StringHelper.substring(value, offset,
                                                    Math.min(4, target.length() - offset)), first,
                                                    low.length() / 2);
                                            first = false;
                                        }
                                    }
                                } else {
                                    // A longer destination cannot be stepped, so it is accepted
                                    // only for a range of exactly one code.
                                    if (lowCode != highCode) {
                                        throw new InvalidOperationException("Not expected value");
                                    }
                                    boolean first = true;
                                    for (int offset = 0; offset < target.length(); offset += 4) {
                                        addMapping(lowCode, StringHelper.substring(target, offset,
                                                Math.min(4, target.length() - offset)), first, low.length() / 2);
                                        first = false;
                                    }
                                }
                            }
                        }
                        while (!StringHelper.areEqual(readToken(reader), "endbfrange")
                                && !reader.isEndOfStream()) {
                            // skip to the end of the block
                        }
                        break;
                    }
                    case 3: {
                        // begincidchar
                        int count = Int32Helper.parseInt(previous);
                        for (int n = 0; n < count; n++) {
                            String source = readDelimited(reader, '<', '>');
                            skipWhitespace(reader);
                            String destination = StringHelper.EMPTY;
                            // A cidchar destination is either a number reformatted with the X
                            // pattern or bracketed text, and it is always prepended without
                            // splitting.
                            String target = reader.peek() != '<'
                                    ? Int32Helper.formatWithFormat(Int32Helper.parseInt(readToken(reader)), "X")
                                    : readDelimited(reader, '<', '>');
                            addMapping(Int32Helper.findIndex(source, 515), target, true, source.length() / 2);
                        }
                        while (!StringHelper.areEqual(readToken(reader), "endcidchar")
                                && !reader.isEndOfStream()) {
                            // skip to the end of the block
                        }
                        break;
                    }
                    case 4: {
                        // begincidrange
                        int count = Int32Helper.parseInt(previous);
                        for (int n = 0; n < count; n++) {
                            String low = readDelimited(reader, '<', '>');
                            String high = readDelimited(reader, '<', '>');
                            int lowCode = Int32Helper.findIndex(low, 515);
                            int highCode = Int32Helper.findIndex(high, 515);
                            skipWhitespace(reader);
                            int next = reader.peek();
                            if (next != '<') {
                                if (next != '[') {
                                    // The width of generated values is taken from the high code's
                                    // text length.
                                    int length = high.length();
                                    int start = Int32Helper.parseInt(readToken(reader));
                                    for (int code = lowCode; code <= highCode; code++) {
                                        addMapping(code, Int32Helper.formatWithFormat(code - lowCode + start,
                                                StringHelper.format("X{0}", length)), true,
                                                low.length() / 2);
                                    }
                                } else {
                                    reader.read();
                                    for (int code = lowCode; code <= highCode; code++) {
                                        // Each array element is stored whole, without the
                                        // four-character split used for bfrange.
                                        addMapping(code, readDelimited(reader, '<', '>'), true, low.length() / 2);
                                    }
                                }
                            } else {
                                String target = readDelimited(reader, '<', '>');
                                int length = target.length();
                                if (length <= 8) {
                                    int start = Int32Helper.findIndex(target, 515);
                                    for (int code = lowCode; code <= highCode; code++) {
                                        addMapping(code, Int32Helper.formatWithFormat(code - lowCode + start,
                                                StringHelper.format("X{0}", length)), true,
                                                low.length() / 2);
                                    }
                                } else {
                                    // A destination longer than eight characters is accepted only
                                    // for a single-code range.
                                    if (lowCode != highCode) {
                                        throw new InvalidOperationException("Not expected value");
                                    }
                                    addMapping(lowCode, target, true, low.length() / 2);
                                }
                            }
                        }
                        while (!StringHelper.areEqual(readToken(reader), "endcidrange")
                                && !reader.isEndOfStream()) {
                            // skip to the end of the block
                        }
                        break;
                    }
                    case 5:
                        // usecmap: the preceding token names the predefined CMap to include
                        loadingUsedCMap = true;
                        try {
                            loadPredefined(StringHelper.trimStart(StringHelper.trim(previous), '/'));
                        } finally {
                            loadingUsedCMap = false;
                        }
                        break;
                    case 6: {
                        // /WMode of an included CMap is ignored
                        String mode = readToken(reader);
                        if (mode != null && !StringHelper.areEqual(mode, StringHelper.EMPTY) && !loadingUsedCMap) {
                            // Only "0" makes the map horizontal; any other number makes it
                            // vertical.
                            horizontal = Int32Helper.parseInt(mode) == 0;
                        }
                        break;
                    }
                    case 7:
                        // Matches "%%BeginResource: CMap (Name)" and stores the name without its
                        // parentheses.
                        if ("CMap".equals(readToken(reader))) {
                            name = StringHelper.trimChars(readToken(reader), '(', ')');
                        }
                        break;
                    default:
                        break;
                }
                // Every token, keyword or not, becomes previous for the next iteration.
                previous = token;
            }
        } catch (RuntimeException e) {
            // A runtime failure becomes EndOfStreamException only once the reader is exhausted,
            // and the constructor taking a stream catches that. Otherwise parsing stops and the
            // mappings read so far stay.
            if (reader.isEndOfStream()) {
                throw new EndOfStreamException("Unexpected end of CMap stream", e);
            }
        } finally {
            reader.dispose();
        }
    }

    public final ArrayHolder getDocument() {
        return stream;
    }

    protected final void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public final boolean isHorizontal() {
        return horizontal;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    /** Maps a code to a value; prepend puts it before the values already known for the code. */
    public final void addMapping(int code, String value, boolean prepend, int codeLength) {
        if (trackByteLengths && codeLength > 0) {
            if (!codeByteLengthSet) {
                codeByteLength = codeLength;
                codeByteLengthSet = true;
            } else if (codeLength > codeByteLength && codeLength <= 2) {
                codeByteLength = codeLength;
            }
            int valueLength = value.length() / 2;
            if (valueLength > valueByteLength && valueLength <= 2) {
                valueByteLength = valueLength;
            }
        }
        // The value is interned and the same string serves as the key in both tables.
        String key = StringHelper.intern(value);
        if (!codeToValues.containsKey(code)) {
            codeToValues.add(code, new GenericList<>());
        }
        GenericList<String> values = codeToValues.getItem(code);
        // Prepend inserts at index 0 in both lists, so the newest prepended value is the one
        // getValue returns and its code is first in getCodes.
        if (!prepend) {
            values.addItem(key);
        } else {
            values.insertItem(0, key);
        }
        if (!valueToCodes.containsKey(key)) {
            valueToCodes.add(key, new GenericList<>());
        }
        GenericList<Integer> codes = valueToCodes.getItem(key);
        if (!prepend) {
            codes.addItem(code);
        } else {
            codes.insertItem(0, code);
        }
        // Without an attached document holder, nothing further is done.
        if (stream == null) {
            return;
        }
        // keep the attached stream in step with the mappings
        byte[] data = PdfUtils.createFilter(0).transform(buildCMapData(name, horizontal, registry, ordering, supplement));
        stream.getContent().initialize(FilterChain.create(0), stream.getContent().getParameters(), new ByteArrayBuffer(data));
    }

    /**
     * Returns the first value stored for the code, or the empty string when the code is unknown or
     * has no values.
     */
    public String getValue(int code) {
        Object[] found = new Object[1];
        GenericList values = null;
        found[0] = null;
        if (codeToValues.tryGetValue(code, found)) {
            values = (GenericList) found[0];
        }
        if (values != null && values.size() > 0) {
            return (String) values.getItem(0);
        }
        return StringHelper.EMPTY;
    }

    /**
     * Returns every code mapped to the value, in list order; a value that was never mapped yields
     * {0}, which cannot be told apart from a real mapping to code 0.
     */
    public int[] getCodes(String value) {
        String key = StringHelper.intern(value);
        Object[] found = new Object[1];
        int index = 0;
        found[0] = null;
        boolean exists = valueToCodes.tryGetValue(key, found);
        GenericList codes = (GenericList) found[0];
        if (exists) {
            int[] result = new int[codes.size()];
            Iterator iterator = codes.iterator();
            while (iterator.hasNext()) {
                result[index] = (Integer) iterator.next();
                index++;
            }
            return result;
        }
        return new int[]{0};
    }

    protected final void setRegistry(String registry) {
        this.registry = registry;
    }

    /**
     * Returns all values for the code in stored order, or a single empty string when there are
     * none.
     */
    public String[] getValues(int code) {
        Object[] found = new Object[1];
        GenericList values = null;
        found[0] = null;
        if (codeToValues.tryGetValue(code, found)) {
            values = (GenericList) found[0];
        }
        if (values != null && values.size() > 0) {
            return (String[]) values.toArray(new String[0]);
        }
        return new String[]{StringHelper.EMPTY};
    }

    protected final void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    protected final void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public final void setDocument(ArrayHolder stream) {
        this.stream = stream;
    }

    public final int getCodeByteLength() {
        return codeByteLength;
    }

    protected final void setCodeByteLength(int length) {
        codeByteLength = length;
    }

    public final int getValueByteLength() {
        return valueByteLength;
    }

    /**
     * Codes come out in the key order of codeToValues; the array is sized from the same key set,
     * so each slot is filled.
     */
    public final int[] getAllCodes() {
        int[] codes = new int[codeToValues.getKeys().size()];
        Iterator iterator = codeToValues.getKeys().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            codes[index] = (Integer) iterator.next();
            index++;
        }
        return codes;
    }
}
