/*
 * Tokenizes PDF-style input from a byte stream: literal and angle-bracket strings, names,
 * whitespace runs and text between marker strings, and passes object parsing to a chunk built in
 * the constructor. Byte access, peeking and seeking come from AbstractValue. Marker tests read a
 * fixed number of bytes through readString and seek back, so a failed test never consumes input.
 * readUntilAny finds a start marker, looks ahead for an end marker, rewinds, then lets readBetween
 * consume the span. After reset or close the chunk is null, so enterStyle returns null.
 */
package app.stream.lexer;

import app.arrays.NullArgumentException;
import app.arrays.StringResources;
import app.bitstream.ByteCharHelper;
import app.codec.number.CosDocument;
import app.codec.number.NumberReader;
import app.codec.number.PdfObject;
import codec.state.ContextStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import app.arrays.encoding.CodePage;
import imaging.exceptions.ImageStateException;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

public class StreamTokenReader extends AbstractValue implements ByteReader {
    private ContextStack context;
    /**
     * Only the value 1 selects the chunk created with the true flag; every other value gets the
     * false variant.
     */
    private int mode;
    private Chunk chunk;

    public StreamTokenReader(final AsyncStream source, final int mode, final boolean ownsSource) {
        super(source, ownsSource);
        this.mode = mode;
        this.context = PdfObjectFactory.createContextStack();
        final NumberReader numberReader = new NumberReader(this);
        // Nothing assigns chunk before this point, so the check always passes during construction.
        if (this.chunk == null) {
            if (mode != 1) {
                this.chunk = PdfObjectFactory.createChunk(this, numberReader, false);
            }
            else {
                this.chunk = PdfObjectFactory.createChunk(this, numberReader, true);
            }
        }
    }

    /**
     * Returns the index of the first candidate whose text equals the bytes at the current
     * position, or -1. Each test peeks through readString, so the position never moves. Earlier
     * entries win, so a marker that is a prefix of another must come after it.
     */
    private int indexOfMatch(final String[] candidates) {
        for (int i = 0; i < candidates.length; ++i) {
            if (candidates[i].equals(this.readString(candidates[i].length()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads one character. A '(' starts a balanced literal string and a '<' reads through the
     * first '>'. Any other character is returned alone. End of stream stops reading and returns
     * what was collected.
     */
    public String readGroupedText() {
        String text;
        final StringBuilder sb = new StringBuilder();
        try {
            char c = this.readChar();
            sb.append(c);
            boolean done = false;
            if (c == '(') {
                // parentheses nest; a paren preceded by an odd number of backslashes is escaped
                boolean closed = false;
                boolean escaped = false;
                int i = 0;
                int j = 0;
                // p counts unescaped opening parens, including the first one, and i counts
                // unescaped closing ones. The string ends when a ')' makes them equal: for
                // "(a(b)c)", p reaches 2 and the final ')' brings i to 2.
                int p = 1;
                while (!closed) {
                    c = this.readChar();
                    sb.append(c);
                    if (c == '(' && !escaped) {
                        ++p;
                    }
                    else if (c == ')' && !escaped) {
                        ++i;
                    }
                    // j counts consecutive backslashes, and the next character is escaped only
                    // when the run is odd. So in "\\)" the two backslashes cancel out and the ')'
                    // counts.
                    if (c == '\\') {
                        ++j;
                    }
                    else {
                        j = 0;
                    }
                    escaped = (j % 2 != 0);
                    if (c == ')' && p == i) {
                        closed = true;
                    }
                }
            }
            else if (c == '<') {
                while (!done) {
                    c = this.readChar();
                    sb.append(c);
                    if (c == '>') {
                        done = true;
                    }
                }
            }
        }
        catch (EndOfStreamException ex) {}
        String s = sb.toString();
        if ((s.indexOf("\\\n") != -1 || s.indexOf("\\\r") != -1)) {
            // remove escaped line breaks
            s = StringResources.replaceString(s, "\\\r\n", "");
            s = StringResources.replaceString(s, "\\\n", "");
            text = StringResources.replaceString(s, "\\\r", "");
            return text;
        }
        text = s;
        return text;
    }

    @Override
    public void reset() {
        this.chunk = null;
    }

    /**
     * Discards bytes until the start marker matches, then consumes it. It then collects bytes
     * until the end marker matches and consumes that too. For "xx[ab]" with "[" and "]", the
     * result is "ab", or "[ab]" when includeMarkers is set. At end of stream it returns whatever
     * was collected.
     */
    public String readBetween(final String start, final String end, final boolean includeMarkers) {
        while (!start.equals(this.readString(start.length())) && !this.isEof()) {
            this.readByte();
        }
        final StringBuilder builder = new StringBuilder();
        final int length = start.length();
        if (includeMarkers) {
            builder.append(ByteCharHelper.bytesToString(this.readBytes(length)));
        }
        else {
            this.readBytes(length);
        }
        while (!end.equals(this.readString(end.length())) && !this.isEof()) {
            // Masking keeps bytes 0x80–0xFF as chars 128–255 instead of negative values.
            final int value = this.readByte() & 0xFF;
            builder.append((char)value);
        }
        final int length2 = end.length();
        if (includeMarkers) {
            builder.append(ByteCharHelper.bytesToString(this.readBytes(length2)));
        }
        else {
            this.readBytes(length2);
        }
        return builder.toString();
    }

    @Override
    public void close() {
        // The base close releases the stream only when it is owned. The chunk and context are
        // cleared in every case.
        super.close();
        this.chunk = null;
        this.context = null;
    }

    @Override
    public void dispose() {
        this.close();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public ContextStack getContext() {
        return this.context;
    }

    @Override
    public Chunk readElement() {
        return this.chunk;
    }

    @Override
    public PdfObject readValue(final CosDocument document) {
        // The document argument is not used here. The cast requires the chunk to be a PdfDocument.
        this.skipWhitespace();
        return ((PdfDocument)this.readElement()).parse();
    }

    /**
     * Skips whitespace and leaves the stream at the first non-whitespace character.
     **/
    @Override
    public void skipWhitespace() {
        try {
            char c = this.readChar();
            // When the last byte is whitespace, the stream is left at its end. Seeking back would
            // step onto that consumed byte.
            if (this.isEof()) {
                if (ByteCharHelper.isWhitespace(c)) {
                    return;
                }
            }
            while (ByteCharHelper.isWhitespace(c)) {
                c = this.readChar();
                if (this.isEof()) {
                    if (ByteCharHelper.isWhitespace(c)) {
                        return;
                    }
                }
            }
            // Undoes the read of the first non-whitespace character so the next token starts with
            // it.
            this.seek(-1L, 1);
        }
        catch (EndOfStreamException endOfStreamException) {}
    }

    /**
     * Skips whitespace up to and including the first line end.
     **/
    @Override
    public void advance() {
        try {
            // Peeks instead of reading, so a non-whitespace character stays unread. For "  \r\nX",
            // this consumes the spaces, CR and LF and stops at X. A lone CR is consumed by itself.
            char c = (char)(this.peekByte() & 0xFF);
            if (this.isEof()) {
                if (!ByteCharHelper.isWhitespace(c)) {
                    return;
                }
            }
            while (ByteCharHelper.isWhitespace(c)) {
                if (c == '\n') {
                    this.readChar();
                    return;
                }
                if (c == '\r') {
                    this.readChar();
                    if ((char)(this.peekByte() & 0xFF) != '\n') {
                        return;
                    }
                    this.readChar();
                    return;
                }
                else {
                    this.readChar();
                    c = (char)(this.peekByte() & 0xFF);
                    if (this.isEof()) {
                        if (ByteCharHelper.isWhitespace(c)) {
                            return;
                        }
                        continue;
                    }
                }
            }
        }
        catch (EndOfStreamException endOfStreamException) {}
    }

    /**
     * Builds a name from printable ASCII '!'–'~', and also from characters Character.isDefined
     * rejects. It stops at delimiters other than '\\' and '#', and at other valid characters up to
     * '~'. A byte above '~' pulls in a second byte. A backslash second byte stops the name;
     * otherwise the pair becomes one Unicode character. On a stop, one byte is pushed back, and
     * end of stream simply ends the name.
     */
    public String readName2() {
        final StringBuilder builder = new StringBuilder();
        boolean done = false;
        while (!done) {
            try {
                final byte first = this.readByte();
                char c = (char)(first & 0xFF);
                if (ByteCharHelper.isDelimiter(c) && c != '\\' && c != '#') {
                    done = true;
                }
                else if ((c >= '!' && c <= '~') || !Character.isDefined(c)) {
                    done = false;
                }
                else if (c <= '~') {
                    done = true;
                }
                else {
                    final byte second = this.readByte();
                    if (second == 92) {
                        done = true;
                    }
                    else {
                        // two-byte character
                        c = CodePage.unicodeLe().getString(new byte[] { second, first }).charAt(0);
                        done = false;
                    }
                }
                if (!done) {
                    builder.append(c);
                }
                else {
                    this.seek(-1L, 1);
                }
            }
            catch (EndOfStreamException endOfStreamException) {
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public String readName() {
        this.skipWhitespace();
        String name = "";
        while (ByteCharHelper.isTokenChar(name, this.peek()) && !this.isEof()) {
            name = StringResources.concatChar(name, this.readChar());
        }
        return name;
    }

    @Override
    public String readUntilAny(final String[] startConditions, final String[] endConditions, final boolean includeMarkers) {
        // Null arrays are rejected before any byte is consumed.
        if (startConditions == null) {
            throw new NullArgumentException("startConditions");
        }
        if (endConditions == null) {
            throw new NullArgumentException("endConditions");
        }
        int i = -1;
        int j = -1;
        // Discards one byte per failed attempt until some start candidate matches or input runs
        // out.
        while (i < 0 && !this.isEof()) {
            i = this.indexOfMatch(startConditions);
            if (i < 0) {
                this.readByte();
            }
        }
        // The stream sits on the matched start marker, which indexOfMatch leaves unconsumed. This
        // position is saved so the end search can run ahead and then be undone.
        final long position = this.getPosition();
        while (j < 0 && !this.isEof()) {
            j = this.indexOfMatch(endConditions);
            if (j < 0) {
                this.readByte();
            }
        }
        this.seek(position, 0);
        if (i < 0 || j < 0) {
            throw new ImageStateException("Incorect file format");
        }
        // readBetween matches the start marker at once, then reads to the first occurrence of the
        // chosen end marker.
        return this.readBetween(startConditions[i], endConditions[j], includeMarkers);
    }
}
