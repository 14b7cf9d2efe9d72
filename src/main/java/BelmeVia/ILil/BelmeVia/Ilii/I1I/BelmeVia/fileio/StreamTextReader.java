/*
 * Reads characters from an AsyncStream by decoding blocks of bytes through a CodePage decoder into
 * a char buffer. The read, peek, readLine and readToEnd methods consume that buffer from charPos
 * up to charCount. Every read path refills through fillBuffer once charPos reaches charCount, and
 * the first block may have a byte order mark stripped and switch the encoding. Line splitting
 * keeps skipLineFeed across calls, so a carriage return and line feed split over two blocks still
 * end one line. Closed readers hand 1024-byte buffers to a static pool, guarded by bufferLock,
 * that the next small reader takes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;
import app.arrays.SystemArray;
import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;

public class StreamTextReader extends FontParseError {

    /**
     * Shared reader that reports end of stream from every read method and never opens a stream.
     */
    public static StreamTextReader empty = new StreamTextReader.EmptyReader();
    private AsyncStream stream;
    private int bufferSize;
    /**
     * True when the last stream read returned fewer bytes than bufferSize; read(char[], int, int)
     * then returns after one chunk instead of filling the whole request.
     */
    private boolean lastReadPartial;
    /**
     * The next char handed out is at charPos; chars from charPos up to charCount are decoded and
     * not yet consumed.
     */
    private int charCount;
    private CodePage encoding;
    private ByteDecoder decoder;
    private char[] charBuffer;
    private byte[] byteBuffer;
    private int charPos;
    /**
     * Set after a carriage return, so that a following line feed, even one arriving in the next
     * block, counts as part of the same line end.
     */
    private boolean skipLineFeed;
    // Bit 1: detect the encoding from a byte order mark, bit 2: skip the encoding's own preamble.
    private int preambleFlags;
    // Buffers of disposed readers, reused by the next reader with a small buffer.
    private static byte[] spareByteBuffer;
    private static char[] spareCharBuffer;
    /**
     * Guards both spare buffers; init and dispose test the field first without the lock and again
     * inside it.
     */
    private static Object bufferLock = new Object();
    /**
     * Kept between readLine calls to join a line that spans blocks.
     */
    private TextBuffer builder;

    private StreamTextReader() {
    }

    /**
     * Skips init, so stream stays null; used by EmptyReader, whose overrides never reach
     * ensureOpen.
     */
    StreamTextReader(byte marker) {
        this();
    }

    public StreamTextReader(AsyncStream stream) {
        this(stream, CodePage.getUtf8(), true, 1024);
    }

    public StreamTextReader(AsyncStream stream, CodePage encoding) {
        this(stream, encoding, true, 1024);
    }

    public StreamTextReader(AsyncStream stream, CodePage encoding, boolean detectEncoding, int bufferSize) {
        this.init(stream, encoding, detectEncoding, bufferSize);
    }

    public StreamTextReader(AsyncStream stream, boolean detectEncoding) {
        this(stream, CodePage.getUtf8(), detectEncoding, 1024);
    }

    /**
     * Opens the file with FileHelper.openDefault and uses a 4096-byte block, larger than the 1024
     * of the stream constructors.
     */
    public StreamTextReader(String path) {
        this(path, CodePage.getUtf8(), true, 4096);
    }

    public StreamTextReader(String path,
            CodePage encoding,
            boolean detectEncoding,
            int bufferSize) {
        if (path == null) {
            throw new NullArgumentException("path");
        } else if (StringResources.equalsNullSafe(StringResources.EMPTY, path)) {
            throw new OutOfRangeException("Empty path not allowed");
        } else if (encoding == null) {
            throw new NullArgumentException("encoding");
        } else if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "The minimum size of the buffer must be positive");
        } else {
            this.init(FileHelper.openDefault(path), encoding, detectEncoding, bufferSize);
        }
    }

    /**
     * Moves past the next line end in the char buffer. Returns the index where the line ends,
     * -1 if the buffer holds no complete line end, or -2 if the line already ended with a
     * carriage return at the end of the previous buffer.
     */
    private int findLineEnd() {
        // Scans only the decoded chars; running out without a line end leaves charPos at charCount
        // and returns -1.
        while (this.charPos < this.charCount) {
            char current = this.charBuffer[this.charPos];
            int lineEnd;
            if (current == '\n') {
                lineEnd = this.charPos + 1;
                this.charPos = lineEnd;
                if (this.skipLineFeed) {
                    // A line feed after a carriage return ends the line at the carriage return:
                    // for "ab\r\n" the feed is at 3, charPos becomes 4 and the result is 4 - 2 =
                    // 2, so the line is "ab".
                    lineEnd -= 2;
                } else {
                    --lineEnd;
                }

                // A line feed at index 0 after a carriage return from the previous block gives -1,
                // clamped to 0, so the pending line gets no chars from this block.
                if (lineEnd < 0) {
                    lineEnd = 0;
                }

                this.skipLineFeed = false;
                return lineEnd;
            } else if (this.skipLineFeed) {
                this.skipLineFeed = false;
                // -2 means the carriage return was the last char of the previous block, so nothing
                // of this block belongs to that line.
                if (this.charPos == 0) {
                    return -2;
                }

                return this.charPos - 1;
            } else {
                // A carriage return is only remembered here; whether a line feed joins it is
                // decided by the next char.
                this.skipLineFeed = current == '\r';
                this.charPos = this.charPos + 1;
            }
        }

        return -1;
    }

    private void init(AsyncStream stream, CodePage encoding, boolean detectEncoding, int bufferSize) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        } else if (encoding == null) {
            throw new NullArgumentException("encoding");
        } else if (!stream.canRead()) {
            throw new OutOfRangeException("Cannot read stream");
        } else if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "The minimum size of the buffer must be positive");
        } else {
            if (bufferSize < 128) {
                bufferSize = 128;
            }

            // The char buffer holds the decoder's worst case for a full block plus one, e.g. a
            // request of 50 bytes is raised to 128 and sized from 128.
            int maxCharCount = encoding.getMaxCharCount(bufferSize) + 1;
            // Only readers of at most 1024 bytes take pooled buffers; dispose pools only byte
            // buffers of length 1024, so a reused one covers bufferSize, and a pooled char buffer
            // is taken only if it holds maxCharCount.
            if (bufferSize <= 1024 && spareByteBuffer != null) {
                synchronized (bufferLock) {
                    if (spareByteBuffer != null) {
                        this.byteBuffer = spareByteBuffer;
                        spareByteBuffer = null;
                    }

                    if (spareCharBuffer != null && maxCharCount <= spareCharBuffer.length) {
                        this.charBuffer = spareCharBuffer;
                        spareCharBuffer = null;
                    }
                }
            }

            if (this.byteBuffer == null) {
                this.byteBuffer = new byte[bufferSize];
            } else {
                // A reused buffer is cleared only over the range this reader uses.
                ArrayUtils.clear(this.byteBuffer, 0, bufferSize);
            }

            if (this.charBuffer == null) {
                this.charBuffer = new char[maxCharCount];
            } else {
                ArrayUtils.clear(this.charBuffer, 0, maxCharCount);
            }

            this.stream = stream;
            this.bufferSize = bufferSize;
            this.encoding = encoding;
            this.decoder = encoding.getDecoder();
            byte[] preamble = encoding.getPreamble();
            this.preambleFlags = detectEncoding ? 1 : 0;
            // Flags are 1 when detection is on, plus 2 when the encoding has a preamble; detection
            // on with a non-empty preamble gives 3.
            this.preambleFlags = (detectEncoding ? 1 : 0) + (preamble.length == 0 ? 0 : 2);
            this.charCount = 0;
            this.charPos = 0;
        }
    }

    private void ensureOpen() {
        if (this.stream == null) {
            throw new ObjectDisposedException("StreamReader", "Cannot read from a closed StreamReader");
        }
    }

    /**
     * Reads and decodes the next block of the stream. On the first read a byte order mark
     * is skipped and, if detection is on, the encoding is switched to the one it names.
     */
    private int fillBuffer() {
        // Each fill overwrites the block from index 0, so callers must take any unconsumed chars
        // before calling.
        this.charPos = 0;
        this.charCount = 0;

        int total;
        // Repeats while a block decodes to no chars, such as a block holding only a byte order
        // mark, so a 0 result always means the stream ended.
        do {
            int readCount = this.stream.read(this.byteBuffer, 0, this.bufferSize);
            if (readCount <= 0) {
                return 0;
            }

            // Recorded per block for read(char[], int, int) to decide whether to keep reading.
            this.lastReadPartial = readCount < this.bufferSize;
            int flags = this.preambleFlags;
            int skip;
            // Only the first block is inspected, because preambleFlags is cleared below whatever
            // is found.
            if (flags > 0) {
                CodePage previousEncoding = this.encoding;
                // The default of 4 is kept only by the UTF-32 branches, which do not set skip
                // themselves.
                skip = 4;
                detect:
                {
                    // The current encoding's own preamble is tested first; a match skips its
                    // length and keeps the encoding.
                    if ((flags & 2) == 2) {
                        byte[] preamble = previousEncoding.getPreamble();
                        int length = preamble.length;
                        if (readCount >= length) {
                            int index;
                            for (index = 0; index < length && this.byteBuffer[index] == preamble[index]; index++) {
                            }

                            if (index == length) {
                                skip = index;
                                break detect;
                            }
                        }
                    }

                    if ((this.preambleFlags & 1) == 1 && readCount >= 2) {
                        byte[] bytes = this.byteBuffer;
                        // FE FF marks big-endian UTF-16.
                        if ((bytes[0] & 255) == 254 && (bytes[1] & 255) == 255) {
                            this.encoding = CodePage.getUnicodeBe();
                            skip = 2;
                        } else if ((bytes[0] & 255) != 255 || (bytes[1] & 255) != 254 || readCount >= 4) {
                            if (readCount < 3) {
                                skip = 0;
                            } else if ((bytes[0] & 255) == 239 && (bytes[1] & 255) == 187
                                    && (bytes[2] & 255) == 191) {
                                this.encoding = CodePage.getUtf8();
                                skip = 3;
                            } else if (readCount >= 4) {
                                // 00 00 FE FF marks big-endian UTF-32, skipping the default 4
                                // bytes.
                                if (bytes[0] == 0 && bytes[1] == 0 && (bytes[2] & 255) == 254
                                        && (bytes[3] & 255) == 255) {
                                    this.encoding = CodePage.getUtf32Be();
                                } else if ((bytes[0] & 255) != 255 || (bytes[1] & 255) != 254) {
                                    skip = 0;
                                } else if (bytes[2] == 0 && bytes[3] == 0) {
                                    this.encoding = CodePage.getUtf32Le();
                                } else {
                                    this.encoding = CodePage.getUnicodeLe();
                                    skip = 2;
                                }
                            } else if ((bytes[0] & 255) != 255 || (bytes[1] & 255) != 254 || bytes[2] == 0) {
                                skip = 0;
                            } else {
                                this.encoding = CodePage.getUnicodeLe();
                                skip = 2;
                            }
                        } else {
                            this.encoding = CodePage.getUnicodeLe();
                            skip = 2;
                        }
                    } else {
                        skip = 0;
                    }
                }

                // A switched encoding always gets its own decoder, and it gets a new char buffer
                // only when its worst-case char count differs.
                if (previousEncoding != this.encoding) {
                    int previousMaxCharCount = previousEncoding.getMaxCharCount(this.bufferSize) + 1;
                    int newMaxCharCount = this.encoding.getMaxCharCount(this.bufferSize) + 1;
                    if (previousMaxCharCount != newMaxCharCount) {
                        this.charBuffer = new char[newMaxCharCount];
                    }

                    this.decoder = this.encoding.getDecoder();
                }

                this.preambleFlags = 0;
                // The skipped bytes are left out of decoding; a UTF-8 mark in a full 1024-byte
                // block leaves 1021 bytes to decode from index 3.
                readCount -= skip;
            } else {
                skip = 0;
            }

            // charCount was reset to 0 above, so total is just the chars decoded from this block.
            total = this.charCount + this.decoder.decodeInto(this.byteBuffer, skip, readCount, this.charBuffer, 0, false);
            this.charCount = total;
        } while (total == 0);

        return total;
    }

    @Override
    public int peek() {
        this.ensureOpen();
        // Looks at the next char without moving charPos; -1 only when the stream is exhausted.
        if (this.charPos >= this.charCount && this.fillBuffer() == 0) {
            return -1;
        }

        return this.charBuffer[this.charPos];
    }

    @Override
    public void close() {
        this.dispose(true);
    }

    public boolean isEndOfStream() {
        // May block on a stream read, since peek refills an empty buffer.
        return this.peek() < 0;
    }

    @Override
    protected final void dispose(boolean disposing) {
        // Only an explicit dispose closes the stream; buffers are offered to the pool in both
        // cases.
        if (disposing) {
            AsyncStream stream = this.stream;
            if (stream != null) {
                stream.closeStream();
            }
        }

        byte[] bytes = this.byteBuffer;
        // Only 1024-byte buffers are pooled, the size init can reuse; the char buffer goes along,
        // and init checks its length before taking it.
        if (bytes != null && bytes.length == 1024 && spareByteBuffer == null) {
            synchronized (bufferLock) {
                if (spareByteBuffer == null) {
                    spareByteBuffer = this.byteBuffer;
                }

                if (spareCharBuffer == null) {
                    spareCharBuffer = this.charBuffer;
                }
            }
        }

        // With stream null, every later ensureOpen throws ObjectDisposedException.
        this.byteBuffer = null;
        this.charBuffer = null;
        this.encoding = null;
        this.decoder = null;
        this.stream = null;
        super.dispose(disposing);
    }

    @Override
    public int read(char[] buffer, int index, int count) {
        if (buffer == null) {
            throw new NullArgumentException("buffer");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        } else if (index > buffer.length - count) {
            throw new OutOfRangeException("index + count > buffer.Length");
        } else {
            this.ensureOpen();
            int total = 0;

            while (count > 0) {
                // At the end of the stream this returns 0, not -1, or the count already copied if
                // there is one.
                if (this.charPos >= this.charCount && this.fillBuffer() == 0) {
                    if (total > 0) {
                        return total;
                    }

                    return 0;
                }

                int chunk = Math.min(this.charCount - this.charPos, count);
                SystemArray.copy(SystemArray.wrapVector(this.charBuffer), this.charPos, SystemArray.wrapVector(buffer), index, chunk);
                this.charPos += chunk;
                index += chunk;
                count -= chunk;
                total += chunk;
                // After a block from a short stream read, the method returns what it has rather
                // than reading the stream again, so it can return fewer than count chars before
                // the end.
                if (this.lastReadPartial) {
                    break;
                }
            }

            return total;
        }
    }

    @Override
    public int read() {
        this.ensureOpen();
        if (this.charPos >= this.charCount && this.fillBuffer() == 0) {
            return -1;
        } else {
            return this.charBuffer[this.charPos++];
        }
    }

    public String readLine() {
        this.ensureOpen();
        // null only at the end of the stream; an empty line gives an empty string.
        if (this.charPos >= this.charCount && this.fillBuffer() == 0) {
            return null;
        }

        int start = this.charPos;
        int lineEnd = this.findLineEnd();
        // A line end inside this block: the line is the chars from start up to it, without the
        // line break.
        if (lineEnd < this.charCount && lineEnd >= start) {
            return StringResources.fromCharRange(this.charBuffer, start, lineEnd - start);
        } else if (lineEnd == -2) {
            TextBuffer text = this.builder;
            return text.substring(0, text.length());
        } else {
            TextBuffer text = this.builder;
            if (text == null) {
                this.builder = new TextBuffer();
            } else {
                text.setLength(0);
            }

            do {
                // A carriage return that is the last char of the block is dropped so it is not
                // appended to the line.
                if (this.skipLineFeed) {
                    --this.charCount;
                }

                this.builder.appendCharRange(this.charBuffer, start, this.charCount - start);
                // End of stream without a line break returns what was gathered as the last line.
                if (this.fillBuffer() == 0) {
                    text = this.builder;
                    // A builder grown past 32768 chars is not kept for the next line.
                    if (text.capacity() > 32768) {
                        this.builder = null;
                    }

                    return text.substring(0, text.length());
                }

                start = this.charPos;
                lineEnd = this.findLineEnd();
                if (lineEnd < this.charCount && lineEnd >= start) {
                    this.builder.appendCharRange(this.charBuffer, start, lineEnd - start);
                    text = this.builder;
                    if (text.capacity() > 32768) {
                        this.builder = null;
                    }

                    return text.substring(0, text.length());
                }
            } while (lineEnd != -2);

            text = this.builder;
            return text.substring(0, text.length());
        }
    }

    @Override
    public String readToEnd() {
        this.ensureOpen();
        TextBuffer text = new TextBuffer();
        // Reads in chunks as large as the char buffer until read returns 0, so it goes on past the
        // early returns that read makes after short stream reads.
        int length = this.charBuffer.length;
        char[] chunk = new char[length];

        int count;
        while ((count = this.read(chunk, 0, length)) > 0) {
            text.appendCharRange(chunk, 0, count);
        }

        return text.toString();
    }

    /**
     * Answers every read method as at the end of a stream, without a stream or buffers.
     */
    static final class EmptyReader extends StreamTextReader {
        EmptyReader() {
            super((byte) 0);
        }

        @Override
        public final int peek() {
            return -1;
        }

        @Override
        public final int read(char[] buffer, int index, int count) {
            return 0;
        }

        @Override
        public final int read() {
            return -1;
        }

        @Override
        public final String readLine() {
            return null;
        }

        @Override
        public final String readToEnd() {
            return StringResources.EMPTY;
        }
    }
}
