/*
 * Base of the text encodings: converts between chars and bytes for one code page. Subclasses
 * supply the four counting and converting primitives and the two maximum-size estimates; every
 * String, whole-array and range convenience here is built on them. The shared instances (ASCII,
 * UTF-8, UTF-16 in both byte orders, UTF-32, Latin-1, the system default) and the look-up by code
 * page or name are backed by the platform's charsets. Characters an encoding cannot hold become
 * '?', and malformed bytes decode to U+FFFD.
 */
package app.encoding;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TextCodec implements Cloneable {

    private final int codePage;

    // The names of the encoding, as the UTF-7 and UTF-32 encodings set them: body name, encoding
    // name, header name, whether mail and news clients may display and save text in it, web name
    // and the Windows code page it is closest to.
    protected String getStringList;
    protected String Point2F;
    protected String getBoolean;
    protected boolean FontParseError;
    protected boolean getSize;
    protected String getResourceBytes;
    protected int MethodOverride;
    /** Whether a browser may save text in this encoding, as the UTF-16 encodings set it. */
    protected boolean browserSave;

    /** Replaces bytes that do not decode; U+FFFD by default. */
    private EncoderFallback decoderFallback = new UnicodeString("\uFFFD");
    /** Replaces chars that do not encode; '?' by default. */
    private EncoderFallback2 encoderFallback = new CodePointString("?");

    protected TextCodec() {
        this(0);
    }

    protected TextCodec(int codePage) {
        this.codePage = codePage;
    }

    public int getCodePage() {
        return codePage;
    }

    /** The fallback for bytes that do not decode. */
    public EncoderFallback getResourceBytes() {
        return decoderFallback;
    }

    /** The fallback for chars that do not encode. */
    public EncoderFallback2 getSettings() {
        return encoderFallback;
    }

    /** Sets the fallback for bytes that do not decode. */
    public void setEncoderFallback(EncoderFallback fallback) {
        decoderFallback = fallback;
    }

    /** Sets the fallbacks for chars that do not encode and for bytes that do not decode. */
    protected void setFallbacks(EncoderFallback2 encoding, EncoderFallback decoding) {
        encoderFallback = encoding;
        decoderFallback = decoding;
    }

    // ---- primitives ----

    public abstract int getByteCount(char[] chars, int index, int count);

    public abstract int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

    public abstract int getCharCount(byte[] bytes, int index, int count);

    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    public abstract int getMaxByteCount(int charCount);

    public abstract int getMaxCharCount(int byteCount);

    // ---- encoding ----

    public int getByteCount(char[] chars) {
        return getByteCount(chars, 0, chars.length);
    }

    public int getByteCount(String text) {
        return getByteCount(text.toCharArray());
    }

    public byte[] getBytes(char[] chars, int index, int count) {
        byte[] bytes = new byte[getByteCount(chars, index, count)];
        getBytes(chars, index, count, bytes, 0);
        return bytes;
    }

    public byte[] getBytes(char[] chars) {
        return getBytes(chars, 0, chars.length);
    }

    public byte[] getBytes(String text) {
        if (text == null) throw new NullPointerException("s");
        return getBytes(text.toCharArray());
    }

    public int getBytes(String text, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(text.toCharArray(), charIndex, charCount, bytes, byteIndex);
    }

    public byte[] encode(String text) {
        return getBytes(text);
    }

    public byte[] encode(char[] chars) {
        return getBytes(chars);
    }

    public byte[] encodeChars(char[] chars) {
        return getBytes(chars);
    }

    public int encodeInto(String text, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getBytes(text, charIndex, charCount, bytes, byteIndex);
    }

    // ---- decoding ----

    public char[] getChars(byte[] bytes, int index, int count) {
        char[] chars = new char[getCharCount(bytes, index, count)];
        getChars(bytes, index, count, chars, 0);
        return chars;
    }

    public char[] getChars(byte[] bytes) {
        return getChars(bytes, 0, bytes.length);
    }

    public String getString(byte[] bytes, int index, int count) {
        return new String(getChars(bytes, index, count));
    }

    public String getString(byte[] bytes) {
        if (bytes == null) throw new NullPointerException("bytes");
        return getString(bytes, 0, bytes.length);
    }

    public String decode(byte[] bytes) {
        return getString(bytes);
    }

    public String decode(byte[] bytes, int index, int count) {
        return getString(bytes, index, count);
    }

    /** The byte order mark written before encoded text; none by default. */
    public byte[] getPreamble() {
        return new byte[0];
    }

    /** A decoder that converts through this encoding without keeping state between calls. */
    public Decoder createDecoder() {
        final TextCodec codec = this;
        return new Decoder() {
            @Override
            public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
                return codec.getChars(bytes, byteIndex, byteCount, chars, charIndex);
            }

            @Override
            public int getCharCount(byte[] bytes, int index, int count) {
                return codec.getCharCount(bytes, index, count);
            }
        };
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object value) {
        return value instanceof TextCodec && value.getClass() == getClass() && ((TextCodec) value).codePage == codePage;
    }

    @Override
    public int hashCode() {
        return codePage;
    }

    // ---- shared instances ----

    private static final Map<String, TextCodec> BY_NAME = new ConcurrentHashMap<>();

    private static final TextCodec ASCII = new CharsetCodec(20127, StandardCharsets.US_ASCII, false);
    private static final TextCodec UTF8 = new CharsetCodec(65001, StandardCharsets.UTF_8, false);
    private static final TextCodec UTF16_LE = new CharsetCodec(1200, StandardCharsets.UTF_16LE, true);
    private static final TextCodec UTF16_BE = new CharsetCodec(1201, StandardCharsets.UTF_16BE, true);
    private static final TextCodec LATIN1 = new CharsetCodec(28591, StandardCharsets.ISO_8859_1, false);

    public static TextCodec getInstance() { return ASCII; }
    public static TextCodec instance() { return ASCII; }
    public static TextCodec ascii() { return ASCII; }
    public static TextCodec getAscii() { return ASCII; }
    public static TextCodec singleByte() { return ASCII; }
    public static TextCodec getSingleByte() { return ASCII; }
    public static TextCodec byteEncoding() { return ASCII; }
    public static TextCodec getByteCodec() { return ASCII; }

    public static TextCodec utf8() { return UTF8; }
    public static TextCodec getUtf8() { return UTF8; }

    /** UTF-16, little-endian. */
    public static TextCodec unicode() { return UTF16_LE; }
    public static TextCodec getUnicode() { return UTF16_LE; }
    public static TextCodec utf16() { return UTF16_LE; }
    public static TextCodec getUtf16() { return UTF16_LE; }
    public static TextCodec getUtf16Le() { return UTF16_LE; }
    public static TextCodec getLittleEndian() { return UTF16_LE; }
    public static TextCodec wideEncoding() { return UTF16_LE; }
    public static TextCodec doubleByte() { return UTF16_LE; }

    public static TextCodec getBigEndianUnicode() { return UTF16_BE; }
    public static TextCodec getBigEndian() { return UTF16_BE; }
    public static TextCodec getUtf16Be() { return UTF16_BE; }

    public static TextCodec latin1() { return LATIN1; }
    public static TextCodec getLatin1() { return LATIN1; }

    public static TextCodec getUtf32() { return new UTF32Encoding(false, true); }
    public static TextCodec getUtf7() { return new UTF7Encoding(); }

    /** The system default: UTF-8. */
    public static TextCodec getDefault() { return UTF8; }
    public static TextCodec defaultCodec() { return UTF8; }
    public static TextCodec defaultInstance() { return UTF8; }
    public static TextCodec defaultEncoding() { return UTF8; }

    /** The ANSI code page of the system; 1252 (Western European). */
    public static int getSystemCodePage() { return 1252; }

    /** The encoding of a code page, e.g. 65001 for UTF-8 or 1252 for Windows Western. */
    public static TextCodec getEncoding(int codePage) {
        switch (codePage) {
            case 0: return getDefault();
            case 1200: return UTF16_LE;
            case 1201: return UTF16_BE;
            case 20127: return ASCII;
            case 28591: return LATIN1;
            case 65001: return UTF8;
            case 12000: return new UTF32Encoding(false, true);
            case 12001: return new UTF32Encoding(true, true);
            case 65000: return new UTF7Encoding();
            default: {
                TextCodec codec = getEncoding(codePage == 932 ? "Shift_JIS" : codePage == 936 ? "GBK" : codePage == 949 ? "EUC-KR"
                        : codePage == 950 ? "Big5" : "windows-" + codePage);
                return codec.getCodePage() == codePage ? codec : new CharsetCodec(codePage, ((CharsetCodec) codec).charset, false);
            }
        }
    }

    /** The encoding of a charset name such as "utf-8", "Latin1" or "Windows-1251". */
    public static TextCodec getEncoding(String name) {
        String key = name.trim().toLowerCase(java.util.Locale.ROOT);
        switch (key) {
            case "latin1": case "iso-8859-1": return LATIN1;
            case "ascii": case "us-ascii": return ASCII;
            case "utf-8": case "utf8": return UTF8;
            case "utf-16": case "unicode": case "utf-16le": return UTF16_LE;
            case "utf-16be": case "unicodefffe": return UTF16_BE;
            default:
                return BY_NAME.computeIfAbsent(key, k -> {
                    Charset charset = Charset.forName(name.trim());
                    return new CharsetCodec(0, charset, false);
                });
        }
    }

    public static TextCodec forName(String name) { return getEncoding(name); }
    public static TextCodec fromName(String name) { return getEncoding(name); }
    public static TextCodec getCodec(String name) { return getEncoding(name); }
    public static TextCodec fromIndex(int codePage) { return getEncoding(codePage); }

    /** Converts bytes from one encoding to another. */
    public static byte[] convert(TextCodec source, TextCodec target, byte[] bytes) {
        return target.getBytes(source.getChars(bytes));
    }

    /** An encoding carried out by a platform charset. */
    private static final class CharsetCodec extends TextCodec {
        private final Charset charset;
        private final boolean wide;

        CharsetCodec(int codePage, Charset charset, boolean wide) {
            super(codePage);
            this.charset = charset;
            this.wide = wide;
        }

        private ByteBuffer encodeRange(char[] chars, int index, int count) {
            try {
                return charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith(replacement())
                        .encode(CharBuffer.wrap(chars, index, count));
            } catch (java.nio.charset.CharacterCodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private byte[] replacement() {
            return "?".getBytes(charset);
        }

        private CharBuffer decodeRange(byte[] bytes, int index, int count) {
            try {
                return charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE)
                        .decode(ByteBuffer.wrap(bytes, index, count));
            } catch (java.nio.charset.CharacterCodingException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getByteCount(char[] chars, int index, int count) {
            return encodeRange(chars, index, count).remaining();
        }

        @Override
        public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
            ByteBuffer encoded = encodeRange(chars, charIndex, charCount);
            int n = encoded.remaining();
            encoded.get(bytes, byteIndex, n);
            return n;
        }

        @Override
        public int getCharCount(byte[] bytes, int index, int count) {
            return decodeRange(bytes, index, count).remaining();
        }

        @Override
        public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            CharBuffer decoded = decodeRange(bytes, byteIndex, byteCount);
            int n = decoded.remaining();
            decoded.get(chars, charIndex, n);
            return n;
        }

        @Override
        public int getMaxByteCount(int charCount) {
            return (int) Math.ceil((charCount + 1) * (double) charset.newEncoder().maxBytesPerChar());
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            return wide ? byteCount / 2 + 1 : byteCount + 1;
        }

        @Override
        public byte[] getPreamble() {
            if (charset == StandardCharsets.UTF_16LE) return new byte[] {(byte) 0xFF, (byte) 0xFE};
            if (charset == StandardCharsets.UTF_16BE) return new byte[] {(byte) 0xFE, (byte) 0xFF};
            if (charset == StandardCharsets.UTF_8) return new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
            return new byte[0];
        }

        @Override
        public boolean equals(Object value) {
            return value instanceof CharsetCodec && ((CharsetCodec) value).charset.equals(charset);
        }

        @Override
        public int hashCode() {
            return charset.hashCode();
        }
    }
}
