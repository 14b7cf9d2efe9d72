/*
 * Reads the start of a byte stream to choose a text codec from a byte order mark, from the byte
 * pattern around a leading '<', or from the encoding attribute of an XML declaration. The
 * constructor does all detection up front and getDetectedEncoding exposes the result afterwards.
 * Bytes consumed while detecting are kept in a growable buffer, and every read method drains that
 * buffer before calling the source, so consumers see the stream from its start except where a byte
 * order mark is skipped. Writing is unsupported, while length, flush and close go straight to the
 * source.
 */
package xpath.expr;

import app.file.ByteStream;
import app.encoding.Base64Codec;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.encoding.UTF32Encoding;
import app.encoding.Utf16Encoding;
import psd.error.NotSupportedException;
import app.errors.schema.LocatedSchemaException;

final class EncodingSniffingStream extends ByteStream {
    /**
     * One shared exception instance, created in the static block, is thrown for every malformed
     * encoding declaration.
     */
    private static LocatedSchemaException encodingError;
    static TextCodec defaultCodec;
    private static TextCodec utf32Codec;
    private static TextCodec utf16BeCodec;
    private static TextCodec utf16LeCodec;
    /**
     * Holds every byte read from the source so far; indexes 0 up to bufferLimit are valid, and
     * position is the next one to hand out.
     */
    private byte[] dataBuffer;
    private ByteStream source;
    private TextCodec detectedEncoding;
    private int bufferLimit;
    private int position;

    // Detects the encoding from a byte order mark, the byte pattern of '<' or the XML declaration.
    public EncodingSniffingStream(ByteStream source) {
        byte[] header = new byte[6];
        this.dataBuffer = header;
        this.source = source;
        this.detectedEncoding = defaultCodec;
        int count = source.readBytes(header, 0, header.length);
        this.bufferLimit = count;
        // An empty source keeps the default codec and an empty buffer, so all later reads go
        // straight to the source.
        if (count == -1 || count == 0) {
            return;
        }

        int first = this.nextByte();
        switch (first) {
            // After a leading zero byte, a second zero selects utf32Codec and anything else
            // selects utf16BeCodec; rewinding to 0 keeps every byte for the reader.
            case 0:
                if (this.nextByte() == 0) {
                    this.detectedEncoding = utf32Codec;
                } else {
                    this.detectedEncoding = utf16BeCodec;
                }
                this.position = 0;
                return;
            // A '<' (60) followed by a zero byte means a wide encoding: two zeros give UTF-32 and
            // one gives TextCodec.getUnicode(); otherwise an ASCII-compatible '<?xml' declaration
            // is parsed.
            case 60:
                if (this.nextByte() == 0) {
                    if (this.nextByte() == 0) {
                        this.detectedEncoding = TextCodec.getUtf32();
                    } else {
                        this.detectedEncoding = TextCodec.getUnicode();
                    }
                } else if (this.bufferLimit >= 4 && "?xml".equals(this.peekString(1, 4))) {
                    // Two bytes have been consumed ('<' and the one after it), so adding 4 moves
                    // to index 6, past '<?xml' and the byte that follows it.
                    this.position += 4;
                    int current = this.nextNonWhitespaceByte();
                    if (current == 'v') {
                        // skip the version value up to the byte following its '0'
                        while (current >= 0) {
                            current = this.nextByte();
                            if (current == '0') {
                                this.nextByte();
                                break;
                            }
                        }

                        current = this.nextNonWhitespaceByte();
                    }

                    // Only an encoding attribute that comes first or directly after the version is
                    // recognized; any other attribute leaves the default codec in place.
                    if (current == 'e' && "ncoding".equals(this.peekString(this.position, 7))) {
                        this.position += 7;
                        if (this.nextNonWhitespaceByte() != '=') {
                            throw encodingError;
                        }

                        // The first non-blank byte after '=' is taken as the quote, and the name
                        // runs until that same byte recurs; for encoding="UTF-8" the name is
                        // UTF-8, and reaching end of stream first throws.
                        int quote = this.nextNonWhitespaceByte();
                        TextBuilder nameBuilder = new TextBuilder();

                        while (true) {
                            int value = this.nextByte();
                            if (value == quote) {
                                break;
                            }

                            if (value < 0) {
                                throw encodingError;
                            }

                            nameBuilder.appendChar((char) value);
                        }

                        String encodingName = nameBuilder.toString();
                        // The name must pass AcroFont.findState before TextCodec.getEncoding turns
                        // it into a codec.
                        if (!AcroFont.findState(encodingName)) {
                            throw encodingError;
                        }

                        this.detectedEncoding = TextCodec.getEncoding(encodingName);
                    }
                } else if (this.bufferLimit >= 10 && "?xml".equals(TextCodec.getUnicode().getString(this.dataBuffer, 2, 8))) {
                    this.detectedEncoding = TextCodec.getUnicode();
                }

                // Every path through this case rewinds, so the consumer reads the declaration
                // itself again.
                this.position = 0;
                return;
            // For 0xFE 0xFF, returning without a rewind leaves position at 2, so the byte order
            // mark is not passed on.
            case 254:
                if (this.nextByte() == 255) {
                    this.detectedEncoding = TextCodec.getBigEndianUnicode();
                    return;
                }

                this.position = 0;
                return;
            case 255:
                // For 0xFF 0xFE, the two mark bytes are likewise skipped and
                // TextCodec.getUnicode() is used.
                if (this.nextByte() == 254) {
                    this.detectedEncoding = TextCodec.getUnicode();
                    return;
                }

                this.position = 0;
                return;
            case 239:
                if (this.nextByte() != 187) {
                    this.position = 0;
                    return;
                }

                // a complete UTF-8 byte order mark is skipped
                if (this.nextByte() == 191) {
                    // Position stays at 3, so the three mark bytes are not handed to readers, and
                    // detectedEncoding remains defaultCodec.
                    return;
                }

                this.position = 0;
                return;
            // Any other first byte keeps the default codec and rewinds, so no byte is lost.
            default:
                if (first == 0) {
                    this.detectedEncoding = utf16LeCodec;
                }

                this.position = 0;
        }
    }

    /**
     * Reads ahead until bytes offset to offset+length-1 are buffered, restores the position and
     * decodes them as ASCII; it returns null when the stream ends first, so a short stream never
     * matches.
     */
    private String peekString(int offset, int length) {
        int saved = this.position;
        while (this.position < offset + length) {
            if (this.nextByte() < 0) {
                return null;
            }
        }

        this.position = saved;
        return TextCodec.getAscii().getString(this.dataBuffer, offset, length);
    }

    /**
     * Skips tab, newline, carriage return and space; end of stream (-1) casts to a non-blank char
     * and is returned, so the loop always ends.
     */
    private int nextNonWhitespaceByte() {
        int value;
        while (true) {
            char character;
            if ((character = (char)(value = this.nextByte())) != '\t' && character != '\n' && character != '\r' && character != ' ') {
                return value;
            }
        }
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at end of stream.
     */
    private int nextByte() {
        int limit = this.bufferLimit;
        int current = this.position;
        byte value;
        if (limit > current) {
            byte[] buffer = this.dataBuffer;
            this.position = current + 1;
            value = buffer[current];
        } else {
            // grow the buffer and fill it from the source
            byte[] buffer = this.dataBuffer;
            // Doubling and then reading at most the old length at offset bufferLimit always fits,
            // since bufferLimit never exceeds the old length: for example, 6 filled bytes grow to
            // 12 and up to 6 more are read at index 6.
            byte[] grown = new byte[buffer.length << 1];
            System.arraycopy(buffer, 0, grown, 0, limit);
            int count = this.source.readBytes(grown, this.bufferLimit, this.dataBuffer.length);
            // At end of stream the old buffer is kept unchanged.
            if (count == -1 || count == 0) {
                return -1;
            }

            this.bufferLimit += count;
            this.dataBuffer = grown;
            value = grown[this.position++];
        }

        return value & 255;
    }

    @Override
    public final void setLength(long length) {
        this.source.setLength(length);
    }

    @Override
    public final void flush() {
        this.source.flush();
    }

    @Override
    public final boolean canWrite() {
        return false;
    }

    public final TextCodec getDetectedEncoding() {
        return this.detectedEncoding;
    }

    @Override
    public final long getLength() {
        return this.source.getLength();
    }

    @Override
    public final void close() {
        this.source.close();
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }

    @Override
    public final int readByte() {
        // Serves buffered detection bytes first, then reads the source directly.
        return this.bufferLimit > this.position ? this.dataBuffer[this.position++] & 255 : this.source.readByte();
    }

    @Override
    public final long seek(long offset, int origin) {
        int buffered = this.bufferLimit - this.position;
        if (origin == 1) {
            if (offset < (long)buffered) {
                return (long)(this.dataBuffer[(int)(this.position + offset)] & 255);
            } else {
                // Relative offsets past the buffered bytes are forwarded with the count of unread
                // buffered bytes subtracted.
                return this.source.seek(offset - (long)buffered, origin);
            }
        } else {
            return this.source.seek(offset, origin);
        }
    }

    @Override
    public final boolean canSeek() {
        return false;
    }

    @Override
    public final int readBytes(byte[] buffer, int offset, int count) {
        int buffered;
        // When more is requested than is buffered, the leftover buffered bytes are copied first
        // and the rest is requested from the source at the following offset; for example, with 2
        // bytes buffered and count 10, it copies 2 and asks the source for 8.
        if (count > (buffered = this.bufferLimit - this.position)) {
            if (this.bufferLimit > this.position) {
                System.arraycopy(this.dataBuffer, this.position, buffer, offset, buffered);
                this.position += buffered;
            }

            return buffered + this.source.readBytes(buffer, offset + buffered, count - buffered);
        } else {
            System.arraycopy(this.dataBuffer, this.position, buffer, offset, count);
            this.position += count;
            return count;
        }
    }

    @Override
    public final long getPosition() {
        // The source has already advanced past all bufferLimit bytes, so the unread ones are
        // subtracted; for example, a source at 6 with position 3 gives 3.
        return this.source.getPosition() - (long)this.bufferLimit + (long)this.position;
    }

    @Override
    public final boolean canRead() {
        // Reading is possible while buffered bytes remain, whatever the source reports.
        return this.bufferLimit > this.position ? true : this.source.canRead();
    }

    @Override
    public final void setPosition(long newPosition) {
        // Positions inside the buffered range only move the buffer cursor; other positions go to
        // the source, reduced by bufferLimit.
        if (newPosition < (long)this.bufferLimit) {
            this.position = (int)newPosition;
        } else {
            this.source.setPosition(newPosition - (long)this.bufferLimit);
        }
    }

    static {
        encodingError = new LocatedSchemaException("invalid encoding specification.");
        defaultCodec = new Base64Codec(false, true);
        utf32Codec = new UTF32Encoding(true, false, true);
        utf16BeCodec = new Utf16Encoding(true, false, true);
        utf16LeCodec = new Utf16Encoding(false, false, true);
    }
}
