/*
 * Reads the start of an XML byte stream to choose its encoding: a byte order mark (UTF-8, UTF-16
 * and UTF-32 in either byte order, which is skipped), the byte pattern of a leading '<' in UTF-16
 * or UTF-32, or the encoding attribute of an XML declaration; DEFAULT_ENCODING (UTF-8) otherwise.
 * The bytes read while detecting are handed out again first, so the reader sees the document from
 * its start. Writing and seeking are not supported.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.encoding.CodePage;

final class EncodingDetectingStream extends AsyncStream {

    static final CodePage DEFAULT_ENCODING = CodePage.getUtf8();

    private final AsyncStream source;
    /**
     * Holds every byte read from the source while detecting; bufferLimit counts the valid bytes,
     * and position is the next one read hands out, set past a byte order mark so the mark is never
     * passed on.
     */
    private byte[] buffer = new byte[64];
    private int bufferLimit;
    private int position;
    /**
     * Stays null when no test matches or the declaration names no encoding; the constructor never
     * assigns DEFAULT_ENCODING itself.
     */
    private CodePage detectedEncoding;

    EncodingDetectingStream(AsyncStream source) {
        this.source = source;
        // Four bytes cover every mark and pattern tested below; a short source leaves the missing
        // bytes as -1, which matches no test.
        fill(4);
        int b0 = byteAt(0), b1 = byteAt(1), b2 = byteAt(2), b3 = byteAt(3);
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
            detectedEncoding = CodePage.getUtf8();
            position = 3;
        } else if (b0 == 0xFF && b1 == 0xFE && b2 == 0 && b3 == 0) {
            detectedEncoding = CodePage.getUtf32Le();
            position = 4;
        } else if (b0 == 0 && b1 == 0 && b2 == 0xFE && b3 == 0xFF) {
            detectedEncoding = CodePage.getUtf32Be();
            position = 4;
        } else if (b0 == 0xFF && b1 == 0xFE) {
            detectedEncoding = CodePage.getUnicodeLe();
            position = 2;
        } else if (b0 == 0xFE && b1 == 0xFF) {
            detectedEncoding = CodePage.getUnicodeBe();
            position = 2;
        } else if (b0 == '<' && b1 == 0 && b2 == 0 && b3 == 0) {
            detectedEncoding = CodePage.getUtf32Le();
        } else if (b0 == 0 && b1 == 0 && b2 == 0 && b3 == '<') {
            detectedEncoding = CodePage.getUtf32Be();
        } else if (b0 == '<' && b1 == 0) {
            detectedEncoding = CodePage.getUnicodeLe();
        } else if (b0 == 0 && b1 == '<') {
            detectedEncoding = CodePage.getUnicodeBe();
        } else if (b0 == '<' && b1 == '?') {
            detectedEncoding = readDeclaredEncoding();
        }
    }

    /** The encoding named by the XML declaration, or null when it names none. */
    private CodePage readDeclaredEncoding() {
        StringBuilder declaration = new StringBuilder();
        // Reads the declaration one byte at a time, each byte taken as one char, stopping at the
        // first '>', at the source's end or after 256 bytes.
        for (int i = 0; i < 256; i++) {
            fill(i + 1);
            int b = byteAt(i);
            if (b < 0)
                break;
            declaration.append((char) b);
            if (b == '>')
                break;
        }
        String text = declaration.toString();
        if (!text.startsWith("<?xml"))
            return null;
        // Takes the first "encoding" anywhere in the text; for <?xml version="1.0"
        // encoding='utf-8'?> the value runs from the quote after '=' to the next quote of the same
        // kind, giving utf-8.
        int at = text.indexOf("encoding");
        if (at < 0)
            return null;
        int eq = text.indexOf('=', at);
        if (eq < 0)
            throw new XPathParseException("invalid encoding declaration.");
        int start = eq + 1;
        while (start < text.length() && Character.isWhitespace(text.charAt(start)))
            start++;
        if (start >= text.length() || (text.charAt(start) != '"' && text.charAt(start) != '\''))
            throw new XPathParseException("invalid encoding declaration.");
        int end = text.indexOf(text.charAt(start), start + 1);
        if (end < 0)
            throw new XPathParseException("invalid encoding declaration.");
        return CodePage.getEncoding(text.substring(start + 1, end));
    }

    /** Reads from the source until count bytes are buffered or the source ends. */
    private void fill(int count) {
        while (bufferLimit < count) {
            if (count > buffer.length) {
                // Grows to the larger of count and double the size, so count 65 on a 64-byte
                // buffer gives 128, and earlier bytes are copied over.
                byte[] grown = new byte[Math.max(count, buffer.length << 1)];
                System.arraycopy(buffer, 0, grown, 0, bufferLimit);
                buffer = grown;
            }
            // Asks for as much as the buffer can hold, so one read may buffer more than count
            // bytes; read replays all of them.
            int read = source.read(buffer, bufferLimit, buffer.length - bufferLimit);
            if (read <= 0)
                return;
            bufferLimit += read;
        }
    }

    private int byteAt(int index) {
        // The mask maps a byte to 0..255, so 0xEF compares as 239 rather than -17; -1 marks an
        // index beyond the buffered bytes.
        return index < bufferLimit ? buffer[index] & 0xFF : -1;
    }

    public CodePage getDetectedEncoding() {
        return detectedEncoding;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        // Buffered bytes come first, possibly fewer than count; only once they are used up does
        // read go to the source.
        if (position < bufferLimit) {
            int n = Math.min(count, bufferLimit - position);
            System.arraycopy(buffer, position, dest, offset, n);
            position += n;
            return n;
        }
        return source.read(dest, offset, count);
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        // The source's full length, a skipped mark included.
        return source.getLength();
    }

    @Override
    public long getPosition() {
        throw new app.arrays.NotImplementedException();
    }

    @Override
    public void setPosition(long value) {
        throw new app.arrays.NotImplementedException();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new app.arrays.NotImplementedException();
    }

    @Override
    public void setLength(long value) {
        source.setLength(value);
    }

    @Override
    public void flush() {
        source.flush();
    }

    @Override
    public void write(byte[] data, int offset, int count) {
        throw new app.arrays.NotImplementedException();
    }

    @Override
    public void closeStream() {
        // Closes the source before the stream's own close.
        source.closeStream();
        super.closeStream();
    }
}
