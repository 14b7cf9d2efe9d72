/*
 * Keeps a map from character codes to integer values and mirrors it into a PDF stream in which
 * code i is stored as the i-th 16-bit big-endian entry. A map can be predefined as identity, start
 * empty, or be read from an existing stream. Every setCode made outside parsing rebuilds the whole
 * binary form and then either creates and attaches a new stream on the source font or refills the
 * existing one. The source font's glyph mapper supplies the codes used by covers and applyWidths.
 */
package app.font.model;

import app.codec.number.ArrayHolder;
import app.codec.number.PdfString;
import pdf.stream.PdfStream;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.FilterChain;
import font.table.AbstractKey;
import font.table.IntHolder2;
import font.cid.CidFontMapper;
import font.cid.GlyphMapping;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamReader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteStreamWriter;
import pdf.graphics.PdfUtils;

/**
 * A {@link EmbeddedCMap} is a mapping of character codes to values, kept in
 * a stream of 16-bit big-endian entries.
 */
public final class EmbeddedCMap {

    /**
     * Highest code set so far; every code from 0 through maxCode yields a value when written, with
     * missing keys reading as 0.
     */
    private int maxCode = 0;
    private NetHashtable codeMap = new NetHashtable();
    private boolean predefined = false;
    private ArrayHolder stream;
    private CidType0Font sourceFont;
    /**
     * True while parseStream runs, so the setCode calls it makes do not rebuild the stream for
     * every entry.
     */
    private boolean parsing = false;

    public EmbeddedCMap(CidType0Font sourceFont) {
        this.sourceFont = sourceFont;
    }

    /**
     * Constructs a new {@link EmbeddedCMap} in which the mapping is equal to
     * the identity.
     */
    public EmbeddedCMap(CidType0Font sourceFont, byte data) {
        this.sourceFont = sourceFont;
        this.predefined = true;
    }

    /**
     * Constructs a new {@link EmbeddedCMap} that will be parsed and filled with data from
     * the passed-in {@link ArrayHolder} <tt>stream</tt>.
     */
    public EmbeddedCMap(ArrayHolder stream, CidType0Font sourceFont) {
        this.sourceFont = sourceFont;
        this.stream = stream;
        this.parseStream(stream);
    }

    /**
     * Reads the mapping from the 16-bit big-endian entries of the stream.
     */
    private void parseStream(ArrayHolder stream) {
        this.parsing = true;

        try {
            PdfStream retval = stream.getContent();

            try {
                AsyncStream filteredData = retval.getDecodedData();
                ByteStreamReader reader =
                    new ByteStreamReader(filteredData);

                try {

                    for (int i = 0; filteredData.getPosition() < filteredData.getLength();) {
                        byte hi = (filteredData.getPosition() < filteredData.
                            getLength()) ? reader.readByte() : (byte) 0;
                        byte lo = (filteredData.getPosition() < filteredData.
                            getLength()) ? reader.readByte() : (byte) 0;

                        // Two bytes form one value: hi 0x01 and lo 0x2C give 256 + 44 = 300, which
                        // is mapped from the running code i.
                        this.setCode(i++,
                            ((hi & 0xFF) << 8) + (lo & 0xFF));
                    }
                } finally {
                    reader.dispose();
                }
            } finally {
                if (retval != null) {
                    retval.dispose();
                }
            }
        } finally {
            // Reset in finally so that a failed parse does not leave later setCode calls unable to
            // update the stream.
            this.parsing = false;
		}
    }

    /**
     * Writes the contents of the current codeMap as 16-bit big-endian
     * entries.
     */
    private byte[] buildBinaryCMap() {
        ByteArrayBuffer retval = new ByteArrayBuffer();

        try {
            ByteStreamWriter writer = new ByteStreamWriter(retval);

            try {

                // Writes maxCode + 1 entries, high byte first; values above 0xFFFF keep only their
                // low 16 bits.
                for (int i = 0; i <= maxCode; i++) {
                    int code = this.getCode(i);

                    writer.write((byte) (code >> 8));
                    writer.write((byte) code);
                }

                retval.close();
                return retval.toByteArray();
            } finally {
                writer.dispose();
            }
        } finally {
            retval.dispose();
        }
    }

    /**
     * Updates this.stream to reflect any changes that have taken place
     * since it was last updated.
     */
    private void updateStream() {

        // Skipped while parsing, since the stream being read is the source of the map.
        if (this.parsing == true)
            return;

        byte[] data = this.buildBinaryCMap();

        if (this.stream == null) {
            // With no stream yet, a new one is created from the unfiltered data and attached to
            // the source font.
            this.stream =
                PdfObjectFactory.applyStyleName(this.sourceFont, 0, data);
            PdfObjectFactory.attachStream(
                this.sourceFont, this.sourceFont.getXref().getObjectNumberBase(), 0, this.stream);

            this.stream = this.stream;
        } else {
            // An existing stream is refilled in place, after the data passes through the filter
            // from createFilter(0).
            data = PdfUtils.createFilter(0).transform(data);
            this.stream.getContent()
                .initialize(
                    FilterChain.create(0), stream,
                    new ByteArrayBuffer(data));
        }
    }

    /**
     * @return the integer to which the passed in character code maps per
     * this CMap. If this map is predefined, returns simply the <tt>charIndex</tt>.
     */
    public final int getCode(int charIndex) {

        // Identity map: every code maps to itself, whatever codeMap holds.
        if (this.predefined == true) {
            return charIndex;
        }

        if (this.codeMap.containsKey(charIndex) == true) {
            return (Integer) this.codeMap.get(charIndex);
        } else {
            // Unmapped codes, including the gap entries that setCode adds, read as 0.
            return 0;
        }
    }

    /**
     * Maps the passed in <tt>charIndex</tt> to the passed in <tt>mappedCharIndex</tt>,
     * expanding this mapping as necessary if <tt>charIndex</tt> has not previously
     * been mapped.
     */
    public final void setCode(int charIndex, int mappedCharIndex) {

        // Growing the map fills every new code between the old maxCode and charIndex with 0; e.g.
        // maxCode 2 and setCode(5, 40) adds 3→0 and 4→0, sets maxCode to 5, then maps 5 to 40.
        // Existing entries are not overwritten.
        if (charIndex > this.maxCode) {
            int index = this.maxCode;

            while (++index <= charIndex) {

                if (this.codeMap.containsKey(index) == false) {
                    codeMap.put(index, 0);
                }
            }

            this.maxCode = charIndex;
        }

        this.codeMap.set(charIndex, mappedCharIndex);
        // Rebuilds the stream at once unless parsing is in progress.
        this.updateStream();
    }

    /**
     * Whether this CMap contains mappings for all of the character codes 
     * in the passed-in string <tt>token</tt>.
     * @return {@code true} if every character code of the passed-in token
     *          has a mapping in this CMap, {@code false} otherwise
     */
    public final boolean covers(PdfString token) {

        if (this.predefined == true)
            return true;
        GlyphMapping sourceMapper = this.sourceFont.getLayoutEngine();

        // Only a CidFontMapper can split the token into codes; with any other mapper the token
        // counts as covered.
        if (sourceMapper instanceof CidFontMapper) {
            int[] charCodeEntries =
                ((CidFontMapper) sourceMapper).toCharCodes(token);

            boolean foundAny = true;

            for (int i = 0; i < charCodeEntries.length; i++) {

                // The loop stops at the first code without a key, so one missing code makes the
                // result false; an empty token is covered.
                if (this.codeMap.containsKey(charCodeEntries[i]) == false) {
                    foundAny = false;
                    break;
                }
            }

            return foundAny;
        }

        return true;
    }

    /**
     * Maps each character code of the passed-in string <tt>token</tt> to the
     * value of the glyph key the source font's mapper resolves for it.
     */
    public final void applyWidths(PdfString token) {

        if (this.predefined == true)
            return;
        GlyphMapping sourceMapper = this.sourceFont.getLayoutEngine();

        if (sourceMapper instanceof CidFontMapper) {
            int[] charCodeEntries =
                ((CidFontMapper) sourceMapper).toCharCodes(token);
            AbstractKey[] glyphWidthEntries =
                ((CidFontMapper) sourceMapper).lookupGlyphs(token);

            for (int i = 0; i < charCodeEntries.length; i++) {

                // Codes without a matching glyph key, or whose key is not an IntHolder2, are left
                // unchanged.
                if (i < glyphWidthEntries.length &&
                        glyphWidthEntries[i] instanceof IntHolder2) {
                    this.setCode(charCodeEntries[i],
                        ((IntHolder2) glyphWidthEntries[i]).intValue());
                }
            }
        }

        this.updateStream();
    }

    /**
     * @return the {@link ArrayHolder} stream containing the current 
     * mapping. Note that this method calls {@link EmbeddedCMap#updateStream()}
     * prior to returning.
     */
    public final ArrayHolder getStream() {
        // May create and attach the stream on the first call when none exists yet.
        this.updateStream();
        return stream;
    }
}
