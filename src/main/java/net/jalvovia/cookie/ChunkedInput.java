/*
 * A byte-driven state machine parses chunk-size lines, chunk data, the CRLF after each chunk and
 * the trailer, storing data copies as Chunk objects. feed runs processInput, which dispatches on
 * state and resumes where the last call stopped, since lineBuffer, sawCr, trailerState and
 * bytesRead persist between calls. copyAvailable later drains the stored chunks into a caller
 * buffer in arrival order. Trailer lines reach the FieldAnnotation once the terminator arrives, and
 * malformed input raises WebException through fail.
 */
package net.jalvovia.cookie;

import app.arrays.BufferHelper;
import app.arrays.Int32Helper;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringSourceReader;
import app.arrays.encoding.TextBuffer;
import app.collect.Types;
import app.errors.web.WebException;

/**
 * Decodes a chunked transfer-encoded body incrementally; input may arrive in several pieces.
 */
class ChunkedInput
{
    /**
     * Bytes of the current chunk's data consumed so far; compared with chunkSize to find the
     * chunk's end.
     */
    private int bytesRead;
    /**
     * Chunk copies in arrival order; drained entries become null rather than being removed, so the
     * list only grows until reset.
     */
    private ObjectList chunks;
    /**
     * Size from the last size line; -1 before any line is read, and 0 marks the terminating chunk.
     */
    private int chunkSize;
    private FieldAnnotation callback;
    /**
     * Parser step: 0 size line, 1 chunk data, 2 CRLF after data, 3 trailer.
     */
    private int state;
    private int totalBytes;
    /**
     * How far CR LF CR LF has been matched, kept so a match can span two feeds; it starts at 2
     * because the zero-size line's own CRLF counts as the first pair.
     */
    private int trailerState;
    /**
     * Text of the size line or trailer, kept across feeds until it is complete.
     */
    private TextBuffer lineBuffer;
    /**
     * Set after a CR so the matching LF is still recognised when it opens the next feed.
     */
    private boolean sawCr;
    /**
     * Set by a space or ';' in the size line; the rest of that line is not buffered.
     */
    private boolean inExtension;
    
    public ChunkedInput(FieldAnnotation handler) {
        callback = handler;
        lineBuffer = new TextBuffer();
        chunks = new ObjectList();
        chunkSize = -1;
        totalBytes = 0;
    }
    
    /**
     * Decodes the given bytes at once; len is passed on as feed's end index.
     */
    public ChunkedInput(byte[] b, int off, int len, FieldAnnotation handler) {
        this(handler);
        feed(b, off, len);
    }
    
    /**
     * Consumes size-line bytes, returning 1 for a nonzero size, 3 for size zero and 0 when input
     * ran out before CRLF. offset is a one-element array so the caller sees how far it advanced.
     * For example, "1a;x=y" followed by CRLF stops at the LF, and the part after ';' is stripped
     * before parsing.
     */
    private int readChunkSize(byte[] buffer, int[] offset, int end) {
        int out = 0;
        // Both counters restart on every call; a partial line is still in lineBuffer, so nothing
        // is lost when a line spans feeds.
        bytesRead = 0;
        chunkSize = out;
        
        char ch = '\0';
        while (offset[0] < end)
        {
            ch = Types.toChar(buffer[offset[0]++], 6);
            if (ch == '\r')
            {
                if (sawCr)
                {
                    fail("2 CR found");
                }
                sawCr = true;
                
                continue;
            }
            if (sawCr && ch == '\n')
                break;
                
            if (ch == ' ' || ch == ';')  // ignore extensions
                inExtension = true;
            if (!inExtension)
                lineBuffer.appendChar(ch);
            // Caps the buffered size text at 20 characters so an endless line fails instead of
            // growing the buffer.
            if (lineBuffer.length() > 20)
                fail("chunk size too long.");
        }
        if (sawCr && ch == '\n')
        {
            bytesRead = 0;
            try
            {
                chunkSize = Int32Helper.findIndex(stripExtensions(lineBuffer.toString()), 515);
            }
            catch (RuntimeException e)
            {
                fail("Cannot parse chunk size.");
            }
            if (chunkSize < 0)
                fail("Invalid chunk size.");
            if (chunkSize == 0)
            {
                // The CRLF just read already counts as half of the trailer terminator, so an
                // immediately following CRLF ends the body.
                trailerState = 2;
                return 3;
            }
            else
                return 1;
        }
        if (offset[0] < end)
            fail("Missing \\n");
        try
        {
            // Input ended mid-line: the partial text is parsed now, so text that cannot be parsed
            // fails at once, and the returned 0 keeps state at 0 for the next feed.
            if (lineBuffer.length() > 0)
                chunkSize = Int32Helper.findIndex(stripExtensions(lineBuffer.toString()), 515);
        }
        catch (RuntimeException e)
        {
            fail("Cannot parse chunk size.");
        }
        if (chunkSize < 0)
            fail("Invalid chunk size.");
        return 0;
    }
    /**
     * Drops ';' and everything after it; without ';' the string is returned unchanged.
     */
    private static String stripExtensions(String s) {
        int index = StringHelper.indexOfChar(s, ';');
        if (index == -1)
        {
            return s;
        }
        return StringHelper.substring(s, 0, index);
    }
    /**
     * Every parse error ends here as a WebException, so no method reports errors by return value.
     */
    private static void fail(String msg) {
    
        throw new WebException(msg, null, 11, null);
    }
    
    /**
     * Runs the state machine over b from offset[0] up to the exclusive end index, advancing
     * offset[0]; each branch also needs bytes left, so a state reached exactly at end waits for
     * the next call.
     */
    private void processInput(byte[] b, int[] offset, int end) {
        do
        {
            if (state == 0)
            {
                state = readChunkSize(b, offset, end);
                // Size line unfinished: lineBuffer and sawCr are kept as they are for the next
                // feed.
                if (state == 0)
                {
                    return;
                }
                // Line complete: its buffer and flags are cleared so the next line, data CRLF or
                // trailer starts fresh.
                lineBuffer.setLength(0);
                sawCr = false;
                inExtension = false;
            }
            if (state == 1 && offset[0] < end)
            {
                if (chunkSize == 0)
                {
                    state = 2;
                }
                else
                {
                    // Copies no more than the chunk still needs; with chunkSize 10, bytesRead 6
                    // and 8 input bytes, copy becomes 4 and the other 4 bytes are left for the
                    // CRLF and next size line.
                    int copy = end - offset[0];
                    if (copy + bytesRead > chunkSize)
                    {
                        copy = chunkSize - bytesRead;
                    }
                    // Data goes into a new array, so b may be overwritten after feeding, which
                    // feedAndCopy relies on.
                    byte[] buff = new byte[copy];
                    BufferHelper.copy(SystemArray.wrapVector(b), offset[0], SystemArray.wrapVector(buff), 0, copy);
                    chunks.addItem(new Chunk(buff));
                    offset[0] += copy;
                    bytesRead += copy;
                    totalBytes += copy;
                    if (bytesRead == chunkSize)
                    {
                        state = 2;
                    }
                    else
                    {
                        // Input exhausted mid-chunk; state stays 1 and bytesRead tells the next
                        // feed how much is still missing.
                        return;
                    }
                }
            }
            if (state == 2 && offset[0] < end)
            {
                if (!sawCr)
                {
                    char r = Types.toChar(Byte.valueOf(b[offset[0]++]), 6);
                    if (r != '\r')
                    {
                        fail("Expecting \\r");
                    }
                    sawCr = true;
                    // CR was the last byte: sawCr keeps the progress so the LF is checked on the
                    // next feed.
                    if (offset[0] == end)
                    {
                        return;
                    }
                }
                if (sawCr)
                {
                    char r = Types.toChar(Byte.valueOf(b[offset[0]++]), 6);
                    if (r != '\n')
                    {
                        fail("Expecting \\n");
                    }
                }
                state = 0;
                sawCr = false;
            }
            if (state == 3 && offset[0] < end)
            {
                // Shortcut for a body with no trailer: a CRLF right after the zero-size line ends
                // the body. If the LF is not in this feed, the CR is stepped back so the general
                // matcher handles it.
                if (trailerState == 2 && Types.toChar(Byte.valueOf(b[offset[0]]), 6) == '\r' && lineBuffer.length() == 0)
                {
                    offset[0]++;
                    if (offset[0] < end && Types.toChar(Byte.valueOf(b[offset[0]]), 6) == '\n')
                    {
                        offset[0]++;
                        // empty trailer: the body is complete
                        state = 0;
                        lineBuffer.setLength(0);
                        sawCr = false;
                        inExtension = false;
                        continue;
                    }
                    else
                        --offset[0];
                }
                // st advances on CR at even and LF at odd positions; reaching 4 means CR LF CR LF
                // has been seen.
                int st = trailerState;
                String s = "\r\n\r";
                while (offset[0] < end && st < 4)
                {
                    char rb = Types.toChar(b[offset[0]++], 6);
                    if ((st == 0 || st == 2) && rb == '\r')
                    {
                        st++;
                    }
                    else if ((st == 1 || st == 3) && rb == '\n')
                    {
                        st++;
                    }
                    else
                    {
                        // A byte that breaks a partial match puts back the terminator characters
                        // already counted. With an empty buffer, 2 is subtracted first because two
                        // of them were the size line's CRLF, not trailer text; st 3 thus appends
                        // just a CR. The trailer text is capped at 4196 characters.
                        if (st > 0)
                        {
                            TextBuffer sb = lineBuffer;
                            if (sb.length() == 0)
                                st -= 2;
                            sb.appendString(StringHelper.substring(s, 0, st));
                            if (lineBuffer.length() > 4196)
                            {
                                fail("Error reading trailer (too long).");
                            }
                            st = 0;
                        }
                        lineBuffer.appendChar(rb);
                    }
                }
                // Input ran out before the terminator; trailerState keeps the progress for the
                // next feed.
                if (st < 4)
                {
                    trailerState = st;
                    if (offset[0] < end)
                    {
                        fail("Error reading trailer.");
                    }
                    return;
                }
                // Lines up to the first empty one go to the sink in order.
                StringSourceReader sbr = new StringSourceReader(lineBuffer.toString());
                String line;
                while (true)
                {
                    line = sbr.readLine();
                    if (line == null || "".equals(line))
                        break;
                    callback.addTrailer(line);
                }
                // Back to state 0, so any further bytes are read as a new size line.
                state = 0;
                lineBuffer.setLength(0);
                sawCr = false;
                inExtension = false;
            }
        }
        while (offset[0] < end);
    }

    /**
     * Clears the counters and stored chunks; state, lineBuffer, sawCr, inExtension and
     * trailerState keep their values.
     */
    public final void reset() {
        chunkSize = -1;
        bytesRead = 0;
        totalBytes = 0;
        chunks.clear();
    }
    /**
     * Copies up to len decoded bytes into buffer from off in chunk order and returns the count;
     * unread chunks of 3 and 5 bytes with len 4 give 3 from the first and 1 from the second, whose
     * offset becomes 1. A chunk found fully read on a later call is replaced by null, keeping its
     * slot.
     */
    public final int copyAvailable(byte[] buffer, int off, int len) {
        int n = chunks.size();
        int ret = 0;
        for (int i = 0; i < n; i++)
        {
            Chunk chunk = (Chunk)chunks.getItem(i);
            if (chunk != null)
            {
                if (chunk.offset == SystemArray.wrapVector(chunk.data).getTotalLength())
                {
                    chunks.setItem(i, null);
                }
                else
                {
                    int start = off + ret;
                    int byteCount = len - ret;
                    if (byteCount > SystemArray.wrapVector(chunk.data).getTotalLength() - chunk.offset)
                        byteCount = SystemArray.wrapVector(chunk.data).getTotalLength() - chunk.offset;
                    BufferHelper.copy(SystemArray.wrapVector(chunk.data), chunk.offset, SystemArray.wrapVector(buffer), start, byteCount);
                    chunk.offset += byteCount;
                    ret += byteCount;
                    if (ret == len)
                    {
                        return ret;
                    }
                }
            }
        }
        return ret;
    }
    
    public final boolean hasPendingData() {
        // False only when state is 0 and both counters are 0, as after the zero-size chunk and its
        // trailer were consumed; the initial chunkSize of -1 keeps a fresh decoder pending.
        return bytesRead != chunkSize || chunkSize != 0 || state != 0;
    }
    
    /**
     * len is an exclusive end index, not a count: bytes from off up to len are parsed, and nothing
     * happens unless len exceeds off.
     */
    public final void feed(byte[] buf, int off, int len) {
        if (off < len)
            processInput(buf, new int[] {off}, len);
    }
    
    /**
     * read[0] holds the count of new encoded bytes at b[off]; they are decoded, then up to len
     * decoded bytes are written back into b at off and their count replaces read[0]. Reusing b
     * works because decoding first copies data into separate chunk arrays.
     */
    public final void feedAndCopy(byte[] b, int off, int len, int[] read) {
        if (read[0] + off > 0)
            feed(b, off, read[0] + off);
        read[0] = copyAvailable(b, off, len);
    }
    
    /**
     * Bytes still missing from the current chunk; -1 before any size line has been parsed.
     */
    public final int available() {
        return chunkSize - bytesRead;
    }
    
    /**
     * True when a stored chunk still has unread bytes and the parser is not inside chunk data;
     * false when every chunk is drained or empty.
     */
    public final boolean hasCompleteChunk() {
        int n = chunks.size();
        for (int i = 0; i < n; i++)
        {
            Chunk chunk = (Chunk)chunks.getItem(i);
            if (chunk != null)
            {
                byte[] buf = chunk.data;
                if (buf != null && SystemArray.wrapVector(buf).getTotalLength() > 0)
                {
                    if (chunk.offset < SystemArray.wrapVector(buf).getTotalLength())
                    {
                        return state != 1;
                    }
                }
            }
        }
        return false;
    }
    
    static final class Chunk
    {
        /**
         * Read position in data, advanced by copyAvailable.
         */
        public int offset;
        public byte[] data;
        
        public Chunk(byte[] buffer) {
            data = buffer;
        }
    }
}
