/*
 * Reads text from a ByteStream: the bytes are decoded with the given encoding (UTF-8 by default)
 * and handed out by character, by line or as the rest of the text. A byte order mark at the start
 * selects UTF-8 or UTF-16 and is not part of the text. Lines end at "\r\n", "\n" or "\r"; the
 * ending is not returned. The whole stream is read and decoded on the first read.
 */
package app.file;

import app.encoding.TextCodec;

public class LineReader {

    private ByteStream stream;
    private TextCodec codec;
    private String text;
    private int pos;

    public LineReader(ByteStream stream) {
        this(stream, TextCodec.utf8());
    }

    public LineReader(ByteStream stream, TextCodec codec) {
        this.stream = stream;
        this.codec = codec;
    }

    /** Reads the file at path. */
    public LineReader(String path) {
        this(new FileStream(path, 3, 1, 1));
    }

    private String text() {
        if (text == null) {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.readBytes(chunk, 0, chunk.length)) > 0; ) all.write(chunk, 0, n);
            byte[] bytes = all.toByteArray();
            int skip = 0;
            if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
                codec = TextCodec.utf8();
                skip = 3;
            } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
                codec = TextCodec.unicode();
                skip = 2;
            } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
                codec = TextCodec.getBigEndianUnicode();
                skip = 2;
            }
            text = codec.getString(bytes, skip, bytes.length - skip);
        }
        return text;
    }

    /** The next character, or -1 at the end. */
    public int read() {
        String t = text();
        return pos < t.length() ? t.charAt(pos++) : -1;
    }

    /** The next character without consuming it, or -1 at the end. */
    public int peek() {
        String t = text();
        return pos < t.length() ? t.charAt(pos) : -1;
    }

    /** The next line without its ending, or null at the end. */
    public String readLine() {
        String t = text();
        if (pos >= t.length()) return null;
        int start = pos;
        while (pos < t.length()) {
            char c = t.charAt(pos);
            if (c == '\n' || c == '\r') {
                String line = t.substring(start, pos);
                pos++;
                if (c == '\r' && pos < t.length() && t.charAt(pos) == '\n') pos++;
                return line;
            }
            pos++;
        }
        return t.substring(start);
    }

    /** The rest of the text. */
    public String readToEnd() {
        String t = text();
        String rest = t.substring(Math.min(pos, t.length()));
        pos = t.length();
        return rest;
    }

    public String readAll() {
        return readToEnd();
    }

    public boolean isEndOfStream() {
        return pos >= text().length();
    }

    public void close() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    public void dispose() {
        close();
    }
}
