/*
 * Maps numeric code pages (0 to 65535) and their textual names to encoding objects, and gives
 * those objects a shared encode and decode surface built on a few abstract counting and conversion
 * methods. A static initializer loads every FontSet into lookup maps and parses the
 * comma-separated alias lists into a case-insensitive map from name to code page.
 * getEncoding(String) turns a name into a number through a small well-known-name table, then font
 * set display names, then aliases, and passes that number to getEncoding(int). getEncoding(int)
 * checks a cache guarded by one lock, then builds a per-page subclass, returns a lazily built
 * Unicode, ASCII or Latin-1 singleton, or falls back to generic font set data. Instance methods
 * size their output with countBytes or countChars before calling encodeChars or decodeBytes, and
 * bind a java.nio Charset on demand for maximum-size estimates.
 */
package app.encoding;

import image.png.util.Registered;
import app.array2.Copyable;
import app.array2.StringUtils2;
import app.charset.singlebyte.Cp1026Charset;
import app.charset.singlebyte.Cp1047Charset;
import app.charset.singlebyte.Cp1141Charset;
import app.charset.singlebyte.Cp1143Charset;
import app.charset.singlebyte.Cp1144Charset;
import app.charset.singlebyte.Cp1145Charset;
import app.charset.singlebyte.Cp1146Charset;
import app.charset.singlebyte.Cp1147Charset;
import app.charset.singlebyte.Cp1148Charset;
import app.charset.singlebyte.Cp1149Charset;
import app.charset.singlebyte.Cp1140Charset;
import app.charset.singlebyte.Cp1142Charset;
import app.charset.singlebyte.Cp1250Charset;
import app.charset.singlebyte.Cp1251Charset;
import app.charset.singlebyte.Cp1252Charset;
import app.charset.singlebyte.Cp1253Charset;
import app.charset.singlebyte.Cp1254Charset;
import app.charset.singlebyte.Cp1255Charset;
import app.charset.singlebyte.Cp1256Charset;
import app.charset.singlebyte.Cp1257Charset;
import app.charset.singlebyte.Cp1258Charset;
import app.charset.singlebyte.Cp1361Charset;
import app.charset.singlebyte.Cp20001Charset;
import app.charset.singlebyte.Cp20002Charset;
import app.charset.singlebyte.Cp20003Charset;
import app.charset.singlebyte.Cp20004Charset;
import app.charset.singlebyte.Cp20005Charset;
import app.charset.singlebyte.Cp20261Charset;
import app.charset.singlebyte.Cp20269Charset;
import app.charset.singlebyte.Cp20833Charset;
import app.charset.singlebyte.Cp20936Charset;
import app.charset.singlebyte.Cp20949Charset;
import app.charset.singlebyte.Cp21025Charset;
import app.charset.singlebyte.Cp037Charset;
import app.charset.singlebyte.Cp273Charset;
import app.charset.singlebyte.Cp277Charset;
import app.charset.singlebyte.Cp278Charset;
import app.charset.singlebyte.Cp280Charset;
import app.charset.singlebyte.Cp284Charset;
import app.charset.singlebyte.Cp285Charset;
import app.charset.singlebyte.Cp290Charset;
import app.charset.singlebyte.Cp297Charset;
import app.charset.singlebyte.Cp420Charset;
import app.charset.singlebyte.Cp423Charset;
import app.charset.singlebyte.Cp424Charset;
import app.charset.singlebyte.Cp437Charset;
import app.charset.singlebyte.Cp500Charset;
import app.charset.singlebyte.Cp708Charset;
import app.charset.singlebyte.Cp720Charset;
import app.charset.singlebyte.Cp737Charset;
import app.charset.singlebyte.Cp775Charset;
import app.charset.singlebyte.Cp838Charset;
import app.charset.singlebyte.Cp850Charset;
import app.charset.singlebyte.Cp852Charset;
import app.charset.singlebyte.Cp855Charset;
import app.charset.singlebyte.Cp857Charset;
import app.charset.singlebyte.Cp858Charset;
import app.charset.singlebyte.Cp860Charset;
import app.charset.singlebyte.Cp861Charset;
import app.charset.singlebyte.Cp862Charset;
import app.charset.singlebyte.Cp863Charset;
import app.charset.singlebyte.Cp864Charset;
import app.charset.singlebyte.Cp865Charset;
import app.charset.singlebyte.Cp866Charset;
import app.charset.singlebyte.Cp869Charset;
import app.charset.singlebyte.Cp870Charset;
import app.charset.singlebyte.Cp871Charset;
import app.charset.singlebyte.Cp874Charset;
import app.charset.singlebyte.Cp875Charset;
import app.charset.singlebyte.Cp880Charset;
import app.charset.singlebyte.Cp905Charset;
import app.charset.singlebyte.Cp924Charset;
import app.charset.singlebyte.Cp932Charset;
import app.charset.singlebyte.Cp936Charset;
import app.charset.singlebyte.Cp949Charset;
import app.charset.singlebyte.Cp950Charset;
import app.charset.singlebyte.Cp50227Charset;
import app.charset.singlebyte.Iso2022JpCharset;
import app.charset.singlebyte.Iso2022JpMsCharset;
import app.charset.singlebyte.Iso2022JpSioCharset;
import app.charset.singlebyte.Iso2022KrCharset;
import app.charset.singlebyte.Iso8859_2Charset;
import app.charset.singlebyte.Iso8859_3Charset;
import app.charset.singlebyte.Iso8859_4Charset;
import app.charset.singlebyte.Iso8859_5Charset;
import app.charset.singlebyte.Iso8859_6Charset;
import app.charset.singlebyte.Iso8859_7Charset;
import app.charset.singlebyte.Iso8859_8Charset;
import app.charset.singlebyte.Iso8859_8iCharset;
import app.charset.singlebyte.Iso8859_9Charset;
import app.charset.singlebyte.Iso8859_13Charset;
import app.charset.singlebyte.Iso8859_15Charset;
import app.charset.singlebyte.EuropaCharset;
import app.charset.singlebyte.EucJpCharset;
import app.charset.singlebyte.EucJpCharset2;
import app.charset.singlebyte.KoiR8Charset;
import app.charset.singlebyte.KoiU8Charset;
import app.charset.singlebyte.IA5Charset;
import app.charset.singlebyte.IA5GermanCharset;
import app.charset.singlebyte.IA5SwedishCharset;
import app.charset.singlebyte.IA5NorwegianCharset;
import app.charset.singlebyte.IsciiDeCharset;
import app.charset.singlebyte.IsciiGuCharset;
import app.charset.singlebyte.IsciiTaCharset;
import app.charset.singlebyte.IsciiTeCharset;
import app.charset.singlebyte.IsciiAsCharset;
import app.charset.singlebyte.IsciiKaCharset;
import app.charset.singlebyte.IsciiMaCharset;
import app.charset.singlebyte.IsciiPaCharset;
import app.charset.singlebyte.MacRomanCharset;
import app.charset.singlebyte.MacJapaneseCharset;
import app.charset.singlebyte.MacChineseTradCharset;
import app.charset.singlebyte.MacChineseSimpCharset;
import app.charset.singlebyte.MacKoreanCharset;
import app.charset.singlebyte.MacArabicCharset;
import app.charset.singlebyte.MacHebrewCharset;
import app.charset.singlebyte.MacCyrillicCharset;
import app.charset.singlebyte.MacThaiCharset;
import app.charset.singlebyte.MacRomaniaCharset;
import app.charset.singlebyte.MacUkraineCharset;
import app.charset.singlebyte.MacCentralEuropeCharset;
import app.charset.singlebyte.MacIcelandCharset;
import app.charset.singlebyte.MacTurkishCharset;
import app.charset.singlebyte.MacCroatianCharset;
import app.charset.singlebyte.ChineseCnsCharset;
import app.charset.singlebyte.EucCnCharset;
import app.charset.singlebyte.EucKrCharset;
import app.charset.singlebyte.HzGb2312Charset;
import app.charset.singlebyte.Gb18030Charset;
import app.charset.singlebyte.FontSetCharset;
import app.charset.singlebyte.SingleByteCharset3;
import app.charset.singlebyte.ByteCharTable;
import app.charset.singlebyte.ByteCharsetFactory;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base class of code page encodings, with a registry of code pages and their names.
 */
@Registered
public abstract class CodePageEncoding implements Copyable, Cloneable {

    /**
     * Lazily built singletons. Each getter fills its slot once under lock and, for all but
     * utf8NoBom, also stores it in codePageCache. Declaring the slots volatile lets the unlocked
     * first check in the getters see a fully constructed object.
     */
    private static volatile CodePageEncoding ascii;

    /**
     * Built by getUtf32Le and cached under code page 12000.
     */
    private static volatile CodePageEncoding utf32Le;

    /**
     * Built by getDefaultEncoding from system properties. It is cached under whatever code page
     * the resolved encoding reports.
     */
    private static volatile CodePageEncoding defaultEncoding;

    /**
     * Built by getUtf16Be and cached under the code page that the instance itself reports, not
     * under a literal.
     */
    private static volatile CodePageEncoding utf16Be;

    /**
     * Built by getUtf8NoBom and never stored in codePageCache, so getEncoding(65001) never returns
     * this instance.
     */
    private static volatile CodePageEncoding utf8NoBom;

    /**
     * Built by getUtf32Be and cached under code page 12001.
     */
    private static volatile CodePageEncoding utf32Be;

    /**
     * Built by getUtf16Le and cached under code page 1200.
     */
    private static volatile CodePageEncoding utf16Le;

    /**
     * Built by getUtf8, marked read-only, and cached under code page 65001.
     */
    private static volatile CodePageEncoding utf8;

    /**
     * Built by getUtf7 and cached under code page 65000.
     */
    private static volatile CodePageEncoding utf7;

    /**
     * Built by getLatin1 and cached under code page 28591.
     */
    private static volatile CodePageEncoding latin1;
    /** 
     * encodings cached by code page id (like 28591)
     */
    private static HashMap codePageCache;
    /** 
     * lock guarding the cache and the lazily created encodings
     */
    private static final Object lock;

    /**
     * Keyed by FontSet code page id and filled from FontSet.getAll. Only the default branch of
     * getEncoding(int) reads it, to build a FontSetCharset for pages with no dedicated class.
     */
    private static final HashMap fontSetsByCodePage; /* <Integer, FontSet> */

    /**
     * Maps each lowercased, trimmed alias to its code page. The case-insensitive comparator makes
     * lookups ignore case, so "UTF-8" and "utf-8" find the same entry.
     */
    private static final TreeMap codePageByName; /* <String, Integer> */

    /**
     * Holds one raw comma-separated alias string per code page. The static initializer splits
     * these strings into codePageByName.
     */
    private static final HashMap aliasesByCodePage; /* <Integer, String> */

    /**
     * Case-insensitive map from a FontSet display name to its FontSet. getEncoding(String) checks
     * it after the well-known names and before the aliases.
     */
    private static final TreeMap fontSetsByName; /* <String, FontSet> */

    /**
     * Case-insensitive map from a FontSet IANA name to its FontSet. Note that it is filled from
     * getIanaName, not from getWebName.
     */
    private static final TreeMap fontSetsByWebName; /* <String, FontSet> */

    /** 
     * Well-known names, each run preceded by its code page
     */
    private static final Object[] knownNames;
    /** 
     * bomFlag if FontSet.mailNews
     */
    protected boolean bomFlag;
    /** 
     *  display name
     */
    protected String displayName;
    /** 
     * whether the encoder fallback may not be changed
     */
    protected boolean readOnly = true;
    /** 
     * character set
     */
    protected Charset charset;
    /** 
     * if is browser display
     */
    protected boolean browserDisplay;
    /** 
     * encoder fallback
     */
    private EncoderFallback encoderFallback;
    /** 
     * decoder fallback
     */
    private DecodeEntry decodeEntry;
    /** 
     * font set
     */
    protected FontSet fontSet;
    /** 
     * web name if FontSet.webName
     */
    protected String webName;
    /**
     * codePage if FontSet.codePageId
     */
    protected int codePage;
    /** 
     * maxBytesPerChar if FontSet.maxByteCount
     */
    protected int maxBytesPerChar;
    /** 
     * encodingName if FontSet.encodingName
     */
    protected String encodingName;
    /** 
     * headerName if FontSet.headerName
     */
    protected String headerName;
    /** 
     * saveable if FontSet.saveable
     */
    protected boolean saveable;
    /** 
     * displayable if FontSet.displayable
     */
    protected boolean displayable;

    /**
     * Leaves fontSet and charset null and readOnly true. A subclass using this constructor must
     * set charset or fontSet itself before getJavaCharset, getEncodingName or hashCode run,
     * because each of those reads one of them.
     */
    protected CodePageEncoding() {
    }

    /**
     *  Creates the encoding of a code page; Unicode code pages get the strict fallbacks
     */
    protected CodePageEncoding(int codePage) {
        // The explicit constructor call must come first in Java, so the font set for the page is
        // looked up through FontSet.getZoom before any fallback is chosen. A null result makes the
        // private constructor throw ArgumentNullException.
        this(FontSet.getZoom(codePage));

        final DecodeEntry decodeEntry;
        // The six Unicode-family pages get strict fallbacks and every other page gets the
        // defaults. For example, 65001 takes the strict pair, while 1252 takes the default pair.
        switch (codePage) {

            case 1200: // Unicode
            case 1201: // Unicode (Big Endian)
            case 12000: // Unicode (UTF-32)
            case 12001: // Unicode (UTF-32 Big Endian)
            case 65000: // UTF-7
            case 65001: // UTF-8
                encoderFallback = EncoderFallback.getStrictFallback();
                decodeEntry = DecodeEntry.getStrictEntry();
                break;
            default:
                encoderFallback = EncoderFallback.getDefault();
                decodeEntry = DecodeEntry.getDefaultEntry();
                break;
        }
        // The decode entry is picked through a final local and assigned once here; the encoder
        // fallback was assigned directly in each branch.
        this.decodeEntry = decodeEntry;
    }

    /**
     * Copies the font set's metadata into instance fields, so later getters read fields rather
     * than the font set. The readOnly default of true is replaced by the font set's own flag.
     */
    private CodePageEncoding(FontSet fontSet) {
        super();
        // A null font set is rejected, with the parameter reported as "data".
        if (fontSet == null) {
            throw new ArgumentNullException("data");
        } else {
            this.fontSet = fontSet;
            this.webName = fontSet.getWebName();
            this.codePage = fontSet.getCodePageId();
            this.maxBytesPerChar = fontSet.getMaxByteCount();
            this.encodingName = fontSet.getEncodingName();
            this.headerName = fontSet.getHeaderName();
            this.browserDisplay = this.fontSet.isBrowserDisplay();
            this.bomFlag = this.fontSet.isMailNews();
            this.saveable = this.fontSet.isSaveable();
            this.displayable = this.fontSet.isDisplayable();
            this.readOnly = this.fontSet.isReadOnly();
        }
    }

    /** 
     * Returns the encoding named by the system property <code>sun.jnu.encoding</code>, else by
     * <code>ibm.system.encoding</code>, else by <code>Charset.defaultCharset().name()</code>,
     * and caches it under its code page.
     */
    public static CodePageEncoding getDefaultEncoding() {
        // The first check runs without the lock, so callers after initialization pay only a
        // volatile read.
        if (defaultEncoding == null) {
            synchronized (lock) {
                // A second check is needed under the lock, because another thread may have
                // finished initialization while this one waited.
                if (defaultEncoding == null) {
                    String encoding = System.getProperty("sun.jnu.encoding");
                    // An empty property value counts as absent, so the next source is tried.
                    if (encoding == null || encoding.isEmpty()) {
                        encoding = System.getProperty("ibm.system.encoding");
                    }
                    if (encoding == null || encoding.isEmpty()) {
                        // The JVM default charset is the last resort, and it is never null, so the
                        // name passed on is always non-empty.
                        encoding = Charset.defaultCharset().name();
                    }
                    // getEncoding(String) locks the same monitor again. Java monitors are
                    // reentrant, so this does not deadlock. An unknown name throws
                    // ArgumentException and leaves defaultEncoding null, so the next call tries
                    // again.
                    defaultEncoding = getEncoding(encoding);
                    // The cache is keyed by the resolved page. For example, a name that resolves
                    // to 65001 goes through getUtf8, which has already cached its singleton, and
                    // this put stores the same object again.
                    codePageCache.put(defaultEncoding.getCodePage(), defaultEncoding);
                }
            }
        }
        return defaultEncoding;
    }

    /** 
     * lazy register an ASCII encoding to cache under code page id 20127
     */
    public static CodePageEncoding getAsciiEncoding() {
        // This uses the same double-checked pattern as the other singleton getters. The instance
        // is created once and afterwards shared by getEncoding(20127).
        if (ascii == null) {
            synchronized (lock) {
                if (ascii == null) {
                    ascii = new AsciiEncoding();
                    codePageCache.put(20127, ascii);
                }
            }
        }
        return ascii;
    }

    //get or update encoding.charset on ianaName of fontSet
    public static Charset getJavaCharset(CodePageEncoding encoding) {
        // A null encoding yields null rather than an exception.
        if (encoding == null) {
            return null;
        }
        // A charset that is already bound is reused, so the lookup by name runs at most once per
        // instance when calls are serial.
        Charset charset = encoding.charset;
        if (charset != null) {
            return charset;
        }
        try {
            // This branch needs a non-null fontSet. Charset.forName throws
            // IllegalCharsetNameException and UnsupportedCharsetException, and both extend
            // IllegalArgumentException, so this single catch covers both.
            encoding.charset = charset = Charset.forName(encoding.fontSet.getIanaName());
        } catch (IllegalArgumentException ex) {
            // The failure is rethrown as IllegalStateException naming the code page, and the
            // original exception is kept as the cause.
            throw new IllegalStateException("Encoding missed in java CodePage:" + encoding.getCodePage(), ex);
        }
        return charset;
    }

    /**
     *  Looks up an encoding by a well-known name, a font set display name or an alias.
     */
    public static CodePageEncoding getEncoding(final String charsetName) {
        // A null or empty name is rejected before any table is searched.
        if (charsetName == null || charsetName.length() <= 0) {
            throw new ArgumentException(
                    "The argument cannot be null or empty string.\r\nParameter name: charsetName");
        } else {
            // knownNames is a flat run. Each Integer sets the current code page, and the strings
            // after it belong to that page until the next Integer.
            final Object[] knownEncodingNames = knownNames;
            int codePageId = 0;

            for (int i = 0; i < knownEncodingNames.length; i++) {
                final Object knownName = knownEncodingNames[i];
                // Reaching an Integer only updates codePageId. A match on a later string returns
                // that page.
                if (knownName instanceof Integer) {
                    codePageId = (Integer) knownName;
                } else if (((String) knownName).equals(charsetName.toLowerCase().replace('-', '_'))) {
                    return getEncoding(codePageId);
                }
            }

            // This step is reached only when no well-known name matched. Display names are
            // compared without regard to case, through the TreeMap comparator.
            final FontSet data = (FontSet) fontSetsByName.get(charsetName);
            if (data != null) {
                codePageId = data.getCodePageId();
            } else if (codePageByName.containsKey(charsetName)) {
                codePageId = (Integer) codePageByName.get(charsetName);
            } else {
                // A name missing from all three sources raises ArgumentException with the name in
                // its message.
                throw new ArgumentException(
                        StringUtils2.formatInvariant("'{0}' is not a supported encoding",
                                charsetName));
            }

            // Whichever table found the page, construction and caching are delegated to the
            // numeric overload.
            return getEncoding(codePageId);
        }
    }

    public static CodePageEncoding getUtf32Be() {

        // Built once under lock; the two true arguments are passed to UTF32Encoding as given.
        if (utf32Be == null) {
            synchronized (lock) {
                if (utf32Be == null) {
                    utf32Be = new UTF32Encoding(true, true);
                    codePageCache.put(12001, utf32Be);
                }
            }
        }
        return utf32Be;
    }

    /**
     * Converts by decoding the whole array with the source encoding into chars, then encoding all
     * of those chars with the target. All three arguments must be non-null.
     */
    public static byte[] convert(CodePageEncoding srcEncoding, CodePageEncoding dstEncoding, byte[] bytes) {
        if (srcEncoding == null) {
            throw new ArgumentNullException("srcEncoding");
        }
        if (dstEncoding == null) {
            throw new ArgumentNullException("dstEncoding");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Decoding covers the full input from index 0. Bytes the source cannot map are handled by
        // that encoding's own decode behaviour before re-encoding.
        final char[] chars = srcEncoding.decode(bytes, 0, bytes.length);
        return dstEncoding.encodeAll(chars);
    }

    /**
     * This is private and reached only through getEncoding(28591). The instance is created once
     * and cached under that page.
     */
    private static CodePageEncoding getLatin1() {
        if (latin1 == null) {
            synchronized (lock) {
                if (latin1 == null) {
                    latin1 = new LockProvider();
                    codePageCache.put(28591, latin1);
                }
            }
        }
        return latin1;
    }

    public static CodePageEncoding getUtf16Le() {

        // Built once under lock and cached under 1200, which getEncoding(1200) returns.
        if (utf16Le == null) {
            synchronized (lock) {
                if (utf16Le == null) {
                    utf16Le = new Utf16Encoding(false, true);
                    codePageCache.put(1200, utf16Le);
                }
            }
        }
        return utf16Le;
    }

    public static CodePageEncoding getUtf32Le() {

        // Built once under lock and cached under 12000, which getEncoding(12000) returns.
        if (utf32Le == null) {
            synchronized (lock) {
                if (utf32Le == null) {
                    utf32Le = new UTF32Encoding(false, true);
                    codePageCache.put(12000, utf32Le);
                }
            }
        }
        return utf32Le;
    }

    public static CodePageEncoding getUtf7() {

        // Built once under lock and cached under 65000, which getEncoding(65000) returns.
        if (utf7 == null) {
            synchronized (lock) {
                if (utf7 == null) {
                    utf7 = new UTF7Encoding();
                    codePageCache.put(65000, utf7);
                }
            }
        }
        return utf7;
    }

    public static CodePageEncoding getEncoding(final int codePage) {
        // Out-of-range pages are rejected before the cache is touched. For example, -1 and 65536
        // both throw ArgumentOutOfRangeException.
        if ((codePage < 0) || (codePage > 65535)) {
            throw new ArgumentOutOfRangeException("codepage", "Valid values are between 0 and 65535, inclusive.");
        }
        CodePageEncoding codePageEncoding;
        // The cache is a plain HashMap, so even reads go through the lock.
        synchronized (CodePageEncoding.lock) {
            codePageEncoding = (CodePageEncoding) codePageCache.get(codePage);
        }

        if (codePageEncoding == null) {
            // The lock is taken again and the cache re-read, because another thread may have
            // stored this page between the two synchronized blocks.
            synchronized (CodePageEncoding.lock) {
                codePageEncoding = (CodePageEncoding) codePageCache.get(codePage);
                if (codePageEncoding == null) {
                    switch (codePage) {
                        // Page 0 stands for the platform default from getDefaultEncoding.
                        case 0:
                            return getDefaultEncoding();
                        // These four page numbers are refused outright with ArgumentException,
                        // unlike unknown pages, which fall through to the font set lookup.
                        case 42:
                        case 1:
                        case 2:
                        case 3:
                            throw new ArgumentException(codePage + " is not a supported code page.");
                        case 54936:
                            // From here on, most named pages return a new instance on every call
                            // without storing it in codePageCache. A return inside the
                            // synchronized block releases the lock as it exits.
                            return new Gb18030Charset();
                        case 1361:
                            return new Cp1361Charset();
                        case 1201:
                            // The Unicode, ASCII and Latin-1 cases delegate to the singleton
                            // getters. These lock the same monitor again, which reentrancy allows,
                            // and they add their instance to the cache themselves.
                            return getUtf16Be();
                        case 20003:
                            return new Cp20003Charset();
                        case 29001:
                            return new EuropaCharset();
                        case 57009:
                            return new IsciiMaCharset();
                        case 38598:
                            return new Iso8859_8iCharset();
                        case 50227:
                            return new Cp50227Charset();
                        case 57002:
                            return new IsciiDeCharset();
                        case 57007:
                            return new ByteCharsetFactory();
                        case 10082:
                            return new MacCroatianCharset();
                        case 10007:
                            return new MacCyrillicCharset();
                        case 21866:
                            return new KoiU8Charset();
                        case 1257:
                            return new Cp1257Charset();
                        case 20127:
                            return getAsciiEncoding();
                        case 860:
                            return new Cp860Charset();
                        case 57004:
                            return new IsciiTaCharset();
                        case 1200:
                            return getUtf16Le();
                        case 10081:
                            return new MacTurkishCharset();
                        case 20005:
                            return new Cp20005Charset();
                        case 20280:
                            return new Cp280Charset();
                        case 28594:
                            return new Iso8859_4Charset();
                        case 28595:
                            return new Iso8859_5Charset();
                        case 50225:
                            return new Iso2022KrCharset();
                        case 57005:
                            return new IsciiTeCharset();
                        case 1255:
                            return new Cp1255Charset();
                        case 10005:
                            return new MacHebrewCharset();
                        case 10001:
                            return new MacJapaneseCharset();
                        case 20106:
                            return new IA5GermanCharset();
                        case 20108:
                            return new IA5NorwegianCharset();
                        case 20261:
                            return new Cp20261Charset();
                        case 65001:
                            return getUtf8();
                        case 28591:
                            return getLatin1();
                        case 20932:
                            return new EucJpCharset();
                        case 1149:
                            return new Cp1149Charset();
                        case 20833:
                            return new Cp20833Charset();
                        case 20838:
                            return new Cp838Charset();
                        case 1026:
                            return new Cp1026Charset();
                        case 862:
                            return new Cp862Charset();
                        case 865:
                            return new Cp865Charset();
                        case 12000:
                            return getUtf32Le();
                        case 1147:
                            return new Cp1147Charset();
                        case 1141:
                            return new Cp1141Charset();
                        case 28597:
                            return new Iso8859_7Charset();
                        case 51932:
                            return new EucJpCharset2();
                        case 874:
                            return new Cp874Charset();
                        case 21025:
                            return new Cp21025Charset();
                        case 10000:
                            return new MacRomanCharset();
                        case 870:
                            return new Cp870Charset();
                        case 20277:
                            return new Cp277Charset();
                        case 28598:
                            return new Iso8859_8Charset();
                        case 20285:
                            return new Cp285Charset();
                        case 52936:
                            return new HzGb2312Charset();
                        case 936:
                            return new Cp936Charset();
                        case 1250:
                            return new Cp1250Charset();
                        case 28605:
                            return new Iso8859_15Charset();
                        case 57011:
                            return new IsciiPaCharset();
                        case 20936:
                            return new Cp20936Charset();
                        case 949:
                            return new Cp949Charset();
                        case 28592:
                            return new Iso8859_2Charset();
                        case 1254:
                            return new Cp1254Charset();
                        case 10017:
                            return new MacUkraineCharset();
                        case 20284:
                            return new Cp284Charset();
                        case 1148:
                            return new Cp1148Charset();
                        case 10079:
                            return new MacIcelandCharset();
                        case 57003:
                            return new SingleByteCharset3();
                        case 20949:
                            return new Cp20949Charset();
                        case 437:
                            return new Cp437Charset();
                        case 12001:
                            return getUtf32Be();
                        case 950:
                            return new Cp950Charset();
                        case 864:
                            return new Cp864Charset();
                        case 1253:
                            return new Cp1253Charset();
                        case 28603:
                            return new Iso8859_13Charset();
                        case 10021:
                            return new MacThaiCharset();
                        case 1146:
                            return new Cp1146Charset();
                        case 1258:
                            return new Cp1258Charset();
                        case 10029:
                            return new MacCentralEuropeCharset();
                        case 866:
                            return new Cp866Charset();
                        case 850:
                            return new Cp850Charset();
                        case 861:
                            return new Cp861Charset();
                        case 10010:
                            return new MacRomaniaCharset();
                        case 863:
                            return new Cp863Charset();
                        case 858:
                            return new Cp858Charset();
                        case 10006:
                            return new ByteCharTable();
                        case 51949:
                            return new EucKrCharset();
                        case 1251:
                            return new Cp1251Charset();
                        case 10003:
                            return new MacKoreanCharset();
                        case 50220:
                            return new Iso2022JpCharset();
                        case 20000:
                            return new ChineseCnsCharset();
                        case 1252:
                            return new Cp1252Charset();
                        case 932:
                            return new Cp932Charset();
                        case 500:
                            return new Cp500Charset();
                        case 1144:
                            return new Cp1144Charset();
                        case 1143:
                            return new Cp1143Charset();
                        case 50221:
                            return new Iso2022JpMsCharset();
                        case 28599:
                            return new Iso8859_9Charset();
                        case 10002:
                            return new MacChineseTradCharset();
                        case 708:
                            return new Cp708Charset();
                        case 65000:
                            return getUtf7();
                        case 852:
                            return new Cp852Charset();
                        case 720:
                            return new Cp720Charset();
                        case 10008:
                            return new MacChineseSimpCharset();
                        case 20004:
                            return new Cp20004Charset();
                        case 1142:
                            return new Cp1142Charset();
                        case 855:
                            return new Cp855Charset();
                        case 50222:
                            return new Iso2022JpSioCharset();
                        case 775:
                            return new Cp775Charset();
                        case 10004:
                            return new MacArabicCharset();
                        case 1256:
                            return new Cp1256Charset();
                        case 28593:
                            return new Iso8859_3Charset();
                        case 869:
                            return new Cp869Charset();
                        case 857:
                            return new Cp857Charset();
                        case 28596:
                            return new Iso8859_6Charset();
                        case 20002:
                            return new Cp20002Charset();
                        case 1145:
                            return new Cp1145Charset();
                        case 20423:
                            return new Cp423Charset();
                        case 37:
                            return new Cp037Charset();
                        case 737:
                            return new Cp737Charset();
                        case 875:
                            return new Cp875Charset();
                        case 1047:
                            return new Cp1047Charset();
                        case 1140:
                            return new Cp1140Charset();
                        case 20001:
                            return new Cp20001Charset();
                        case 20105:
                            return new IA5Charset();
                        case 20107:
                            return new IA5SwedishCharset();
                        case 20269:
                            return new Cp20269Charset();
                        case 20273:
                            return new Cp273Charset();
                        case 20278:
                            return new Cp278Charset();
                        case 20290:
                            return new Cp290Charset();
                        case 20297:
                            return new Cp297Charset();
                        case 20420:
                            return new Cp420Charset();
                        case 20424:
                            return new Cp424Charset();
                        case 20866:
                            return new KoiR8Charset();
                        case 20871:
                            return new Cp871Charset();
                        case 20880:
                            return new Cp880Charset();
                        case 20905:
                            return new Cp905Charset();
                        case 20924:
                            return new Cp924Charset();
                        case 51936:
                            return new EucCnCharset();
                        case 57006:
                            return new IsciiAsCharset();
                        case 57008:
                            return new IsciiKaCharset();
                        case 57010:
                            return new IsciiGuCharset();
                        // Only pages that reach this branch are cached here. The next call for the
                        // same page is answered by the first lookup.
                        default: { // other code pages come from the font set data and are cached
                            final FontSet data1 = (FontSet) CodePageEncoding.fontSetsByCodePage.get(codePage);
                            if (data1 != null) {
                                codePageEncoding = new FontSetCharset(data1);
                                CodePageEncoding.codePageCache.put(codePage, codePageEncoding);
                            } else {
                                // No dedicated class and no font set data means the page is
                                // unsupported, reported with NotSupportedException.
                                throw new NotSupportedException(StringUtils2.formatInvariant("No data is available for encoding {0}.", codePage));
                            }
                            break;
                        }
                    }
                }
            }
        }

        // A cache hit reaches this line directly, and so does a page built by the default branch.
        return codePageEncoding;
    }

    public static CodePageEncoding getUtf16Be() {

        if (utf16Be == null) {
            synchronized (lock) {
                if (utf16Be == null) {
                    utf16Be = new Utf16Encoding(true, true);
                    // The cache key comes from the instance's own getCodePage, so it depends on
                    // what the Utf16Encoding constructor sets.
                    codePageCache.put(utf16Be.getCodePage(), utf16Be);
                }
            }
        }
        return utf16Be;
    }

    public static CodePageEncoding getUtf8() {

        if (utf8 == null) {
            synchronized (lock) {
                if (utf8 == null) {
                    // The single true argument is passed to Base64Codec's constructor as given.
                    utf8 = new Base64Codec(true);
                    // Forcing readOnly after construction means setEncoderFallback on this shared
                    // instance always throws InvalidOperationException.
                    utf8.readOnly = true;
                    codePageCache.put(65001, utf8);
                }
            }
        }
        return utf8;
    }

    public static CodePageEncoding getUtf8NoBom() {

        if (utf8NoBom == null) {
            synchronized (lock) {
                if (utf8NoBom == null) {
                    // Uses the two-argument constructor. The result is held only in this field and
                    // never put into codePageCache.
                    utf8NoBom = new Base64Codec(false, false);
                }
            }
        }
        return utf8NoBom;
    }

    /**
     * encode and decode call this only after sizing the output with the matching count method, so
     * an implementation must write no more chars than countChars reports for the same range.
     */
    public abstract int decodeBytes(final byte[] bytes, int index, int count, final char[] chars, int charIndex);

    /**
     * Converts the string to a char array and forwards to encodeChars, so the bounds rules are
     * those of encodeChars.
     */
    public int encodeString(String s, int charIndex, int charCount, final byte[] bytes, int byteIndex) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        return encodeChars(StringUtils2.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Must agree with decodeBytes for the same range, because decode allocates exactly this many
     * chars.
     */
    public abstract int countChars(final byte[] bytes, int index, int count);

    /**
     * Must write exactly what countBytes reports for the same range, because encode and encodeAll
     * allocate arrays of that size.
     */
    public abstract int encodeChars(final char[] chars, int charIndex, int charCount, final byte[] bytes, int byteIndex);

    /**
     * Scales by the Java decoder's maxCharsPerByte and truncates to int. For example, 10 bytes at
     * 1.0 char per byte gives 10.
     */
    public int getMaxCharCount(final int byteCount) {
        return (int) (byteCount * getJavaDecoder().maxCharsPerByte());
    }

    /**
     * Its result sizes the arrays in encode, encodeAll and getStringByteCount, so it must include
     * every byte encodeChars will emit.
     */
    public abstract int countBytes(final char[] chars, int index, int count);

    public abstract Encoder newEncoder();

    /**
     * Builds a fresh Java encoder and multiplies by its maxBytesPerChar, truncating to int. For
     * example, the JDK UTF-8 encoder reports 3.0, so 5 chars give 15.
     */
    public int getMaxByteCount(final int charCount) {
        final CharsetEncoder encoder = getJavaCharset(this).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPLACE);
        encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        return (int) (charCount * encoder.maxBytesPerChar());
    }

    public int getCodePage() {
        return this.codePage;
    }

    public byte[] getPreamble() {
        return new byte[0];
    }

    public String getWebName() {
        return this.webName;
    }

    /**
     * The read-only check comes before the null check, so passing null to a read-only encoding
     * throws InvalidOperationException, not ArgumentNullException.
     */
    public void setEncoderFallback(EncoderFallback encoderFallback) {
        if (isReadOnly()) {
            throw new InvalidOperationException("This Encoding is readonly.");
        }
        if (encoderFallback == null) {
            throw new ArgumentNullException();
        }
        this.encoderFallback = encoderFallback;
    }

    /**
     * The copy is a new instance from Object.clone, so the encoding that getEncoding(codePage)
     * caches and shares is left as it was. It carries this instance's fields, fallbacks included.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        final CodePageEncoding encoding = (CodePageEncoding) super.clone();
        encoding.maxBytesPerChar = this.maxBytesPerChar;
        encoding.readOnly = this.readOnly;
        encoding.charset = this.charset;
        encoding.fontSet = this.fontSet;
        return encoding;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a CodePageEncoding, null included, becomes null here and so
        // compares unequal.
        final CodePageEncoding other = (obj instanceof CodePageEncoding) ? (CodePageEncoding) obj : null;
        // Equality needs the same code page and equal encoder and decoder fallbacks, so two pages
        // with different fallbacks are not equal.
        return ((other != null) && (this.codePage == other.codePage)
                && app.array2.ObjectUtil.equalsSafe(getEncoderFallback(), other.getEncoderFallback())
                && app.array2.ObjectUtil.equalsSafe(getDecodeEntry(), other.getDecodeEntry()));
    }

    @Override
    public int hashCode() {
        // The hash comes from the font set alone, so an instance needs a non-null fontSet for this
        // call.
        return this.fontSet.hashCode();
    }

    /**
     * Works in two passes: countBytes sizes the array exactly, then encodeChars fills it from byte
     * index 0.
     */
    public byte[] encode(final char[] chars, int charIndex, int charCount) {
        final byte[] bytes = new byte[countBytes(chars, charIndex, charCount)];
        encodeChars(chars, charIndex, charCount, bytes, 0);
        return bytes;
    }

    /**
     * Works in two passes: countChars sizes the array exactly, then decodeBytes fills it from char
     * index 0.
     */
    public char[] decode(final byte[] bytes, int index, int count) {
        final char[] chars = new char[countChars(bytes, index, count)];
        decodeBytes(bytes, index, count, chars, 0);
        return chars;
    }

    public DecodeEntry getDecodeEntry() {
        return this.decodeEntry;
    }

    /**
     * Encodes the whole string. A null string is rejected here, before any conversion starts.
     */
    public byte[] encodeToBytes(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        final char[] buffer = StringUtils2.toCharArray(s);
        return encode(buffer, 0, buffer.length);
    }

    public String getEncodingName() {
        final String name = this.encodingName;
        // A null encodingName field falls back to the font set's name, which needs fontSet to be
        // non-null.
        return (name == null) ? this.fontSet.getEncodingName() : name;
    }

    /**
     * Covers the whole array, with the same two passes as encode. chars must be non-null, because
     * its length is read without a check.
     */
    public byte[] encodeAll(final char[] chars) {
        final byte[] bytes = new byte[countBytes(chars, 0, chars.length)];
        encodeChars(chars, 0, chars.length, bytes, 0);
        return bytes;
    }

    /**
     * Builds the string from the exact-size char array that decode returns.
     */
    public String getString(final byte[] bytes, int index, int count) {
        return StringUtils2.fromChars(decode(bytes, index, count));
    }

    public int getStringByteCount(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        // An empty string returns 0 without converting it or calling countBytes.
        if (s.length() == 0) {
            return 0;
        } else {
            final char[] buffer = StringUtils2.toCharArray(s);
            return countBytes(buffer, 0, buffer.length);
        }
    }

    // Java decoder for this encoding that replaces bad input with '?'
    protected final CharsetDecoder getJavaDecoder() {
        final CharsetDecoder decoder = getJavaCharset(this).newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder.replaceWith("?");
        return decoder;
    }

    // replaces only the fallbacks that are given
    protected final void setFallbacks(DecodeEntry decodeEntry, EncoderFallback encoderFallback) {
        if (decodeEntry != null) {
            this.decodeEntry = decodeEntry;
        }
        if (encoderFallback != null) {
            this.encoderFallback = encoderFallback;
        }
    }

    /**
     * Decodes the whole array, rejecting null first with the parameter name "bytes".
     */
    public String getString(final byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        return getString(bytes, 0, bytes.length);
    }

    public EncoderFallback getEncoderFallback() {
        return this.encoderFallback;
    }

    /**
     * Each call returns a new decoder bound to this encoding instance.
     */
    public Decoder newDecoder() {
        return new CodePageDecoder(this);
    }

    static {
        // The cache and lock are created first. The static block finishes before any static method
        // can run, so every getter sees them.
        codePageCache = new HashMap();
        lock = new Object();
        fontSetsByCodePage = new HashMap();
        // All three name maps share String.CASE_INSENSITIVE_ORDER, so names match without regard
        // to case.
        Comparator<String> cmp = String.CASE_INSENSITIVE_ORDER;
        codePageByName = new TreeMap(cmp);
        aliasesByCodePage = new HashMap();
        fontSetsByName = new TreeMap(cmp);
        fontSetsByWebName = new TreeMap(cmp);

        // Font sets that share a code page, display name or IANA name overwrite one another, and
        // the last one returned by FontSet.getAll wins.
        for (FontSet fontSet : FontSet.getAll()) {
            fontSetsByCodePage.put(fontSet.getCodePageId(), fontSet);
            fontSetsByName.put(fontSet.getDisplayName(), fontSet);
            fontSetsByWebName.put(fontSet.getIanaName(), fontSet);
        }

        final HashMap aliases = aliasesByCodePage;
        // Each value is one comma-separated list. Spaces around commas do not matter, because
        // every entry is trimmed when split below.
        aliases.put(37, "ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037,cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, cs-ebcdic-cp-ca, cpibm37");
        aliases.put(437, "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
        aliases.put(500, "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
        aliases.put(708, "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, ECMA-114, ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
        aliases.put(720, "dos-720");
        aliases.put(737, "ibm737, CP737, ibm-737, 737");
        aliases.put(775, "ibm775, cp775, cspc775baltic, ibm-775, 775");
        aliases.put(850, "ibm850, cp850, 850, cspc850multilingual, ibm-850");
        aliases.put(852, "ibm852, cp852, 852, cspcp852, ibm-852");
        aliases.put(855, "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
        aliases.put(857, "ibm857, cp857, 857, csibm857, ibm-857");
        aliases.put(858, "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
        aliases.put(860, "ibm860, cp860, 860, csibm860, ibm-860");
        aliases.put(861, "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
        aliases.put(862, "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
        aliases.put(863, "ibm863, cp863, 863, csibm863, ibm-863");
        aliases.put(864, "ibm864, cp864, csibm864, 864, ibm-864");
        aliases.put(865, "ibm865, cp865, 865, csibm865, ibm-865");
        aliases.put(866, "cp866, ibm866, 866, csibm866, ibm-866");
        aliases.put(869, "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
        aliases.put(870, "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
        aliases.put(874, "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
        aliases.put(875, "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
        aliases.put(932, "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, x-ms-cp932, x-sjis, sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, sjis-open, sjis-win, windows-932, windows-31j");
        aliases.put(936, "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
        aliases.put(949, "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, ks_c_5601_1987, ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, cp949, uhc, 5601, ksc5601-1987, ksc5601_1987, euckr, euc_kr, csEUCKR");
        aliases.put(950, "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
        aliases.put(1026, "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
        aliases.put(1047, "ibm01047, cp1047, 1047, ibm-1047");
        aliases.put(1140, "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, ebcdic-us-37+euro, 1140, cp1140");
        aliases.put(1141, "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, ebcdic-de-273+euro, cp1141, 1141");
        aliases.put(1142, "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, ebcdic-dk-277+euro, ebcdic-no-277+euro, cp1142, 1142");
        aliases.put(1143, "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, ccsid01143, cp01143, ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
        aliases.put(1144, "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, ebcdic-it-280+euro, cp1144, 1144");
        aliases.put(1145, "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, ebcdic-es-284+euro, cp1145, 1145");
        aliases.put(1146, "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, ebcdic-gb-285+euro, cp1146, 1146");
        aliases.put(1147, "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, ebcdic-fr-297+euro, cp1147, 1147");
        aliases.put(1148, "x-ebcdic-international-euro, ibm01148, ccsid01148, cp01148, ebcdic-international-500+euro, cp1148, 1148");
        aliases.put(1149, "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, cp01149, ebcdic-is-871+euro, cp1149, 1149");
        aliases.put(1200, "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, utf-16le, iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
        aliases.put(1201, "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, X-UTF-16BE, UTF_16BE, ISO-10646-UCS-2, UnicodeBigUnmarked");
        aliases.put(1250, "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
        aliases.put(1251, "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
        aliases.put(1252, "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
        aliases.put(1253, "windows-1253, cp1253, ms-greek, cp5349");
        aliases.put(1254, "windows-1254, cp1254, ms-turk, cp5350");
        aliases.put(1255, "windows-1255, cp1255, ms-hebr");
        aliases.put(1256, "windows-1256, cp1256, cp1256, ms-arab");
        aliases.put(1257, "windows-1257, cp1257, winbaltrim, cp5353");
        aliases.put(1258, "windows-1258, cp1258");
        aliases.put(1361, "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
        aliases.put(10000, "macintosh, mac, csmacintosh, x-macroman, MacRoman");
        aliases.put(10001, "x-mac-japanese");
        aliases.put(10002, "x-mac-chinesetrad");
        aliases.put(10003, "x-mac-korean");
        aliases.put(10004, "x-mac-arabic, x-macarabic, MacArabic");
        aliases.put(10005, "x-mac-hebrew, x-machebrew, MacHebrew");
        aliases.put(10006, "x-mac-greek, x-macgreek, MacGreek");
        aliases.put(10007, "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
        aliases.put(10008, "x-mac-chinesesimp");
        aliases.put(10010, "x-mac-romanian, x-macromania, MacRomania");
        aliases.put(10017, "x-mac-ukrainian, x-macukraine, MacUkraine");
        aliases.put(10021, "x-mac-thai, x-macthai, MacThai");
        aliases.put(10029, "x-mac-ce, x-maccentraleurope, MacCentralEurope");
        aliases.put(10079, "x-mac-icelandic, x-maciceland, MacIceland");
        aliases.put(10081, "x-mac-turkish, x-macturkish, MacTurkish");
        aliases.put(10082, "x-mac-croatian");
        aliases.put(12000, "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
        aliases.put(12001, "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");
        aliases.put(20000, "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
        aliases.put(20001, "x-cp20001");
        aliases.put(20002, "x-Chinese-Eten, x_Chinese-Eten");
        aliases.put(20003, "x-cp20003");
        aliases.put(20004, "x-cp20004");
        aliases.put(20005, "x-cp20005");
        aliases.put(20105, "x-IA5, irv");
        aliases.put(20106, "x-IA5-German, din_66003, german");
        aliases.put(20107, "x-IA5-Swedish, sen_850200_b, swedish");
        aliases.put(20108, "x-IA5-Norwegian, norwegian, ns_4551-1");
        aliases.put(20127, "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, ascii, cp367, csASCII, IBM367, ISO_646.irv:1991, ISO646-US, iso-ir-6us, iso-ir-6, us,ascii7, 646, iso_646.irv:1983");
        aliases.put(20261, "x-cp20261");
        aliases.put(20269, "x-cp20269");
        aliases.put(20273, "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
        aliases.put(20277, "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, csIBM277, cp277, 277, ibm-277");
        aliases.put(20278, "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, ebcdic-cp-se, csIBM278, 278, ebcdic-sv, ibm-278");
        aliases.put(20280, "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, 280, ibm-280");
        aliases.put(20284, "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, cpibm284, 284, ibm-284");
        aliases.put(20285, "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, ebcdic-gb, 285, ibm-285");
        aliases.put(20290, "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, csIBM290");
        aliases.put(20297, "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
        aliases.put(20420, "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
        aliases.put(20423, "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
        aliases.put(20424, "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, ibm-424, 424");
        aliases.put(20833, "x-EBCDIC-KoreanExtended");
        aliases.put(20838, "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
        aliases.put(20866, "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
        aliases.put(20871, "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, ibm-871, 871");
        aliases.put(20880, "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, csIBM880");
        aliases.put(20905, "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
        aliases.put(20924, "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
        aliases.put(20932, "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, x-euc-jp");
        aliases.put(20936, "x-cp20936");
        aliases.put(20949, "x-cp20949");
        aliases.put(21025, "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, 1025, ibm1025");
        aliases.put(21866, "koi8-u, koi8-ru, koi8_u");
        aliases.put(28591, "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, iso8859-1, iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, ISO8859_1, 819");
        aliases.put(28592, "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, iso8859-2, iso-ir-101, l2, latin2, ibm-912, 8859_2, ibm912, 912, iso8859_2, cp912");
        aliases.put(28593, "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, l3, csISOLatin3, iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, cp913");
        aliases.put(28594, "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, iso-ir-110, l4, latin4, iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, cp914");
        aliases.put(28595, "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, ISO_8859-5, ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, 8859_5, 915, iso8859_5");
        aliases.put(28596, "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, ISO_8859-6:1987, iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, cp1089, ibm-1089, 1089, ASMO-708");
        aliases.put(28597, "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, greek8, ISO_8859-7, ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, 813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");
        aliases.put(28598, "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, ISO_8859-8:1988, iso-ir-138, visual, iso8859-8, iso-8859-8 visual, logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");
        aliases.put(28599, "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, l5, iso8859-9, csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, ibm-920");
        aliases.put(28603, "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
        aliases.put(28605, "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, csisolatin9, IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, IBM-923, ISO8859_15, cp923");
        aliases.put(29001, "x-Europa");
        aliases.put(38598, "iso-8859-8-i, logical, iso8859-8-i");
        aliases.put(50220, "iso-2022-jp, x-windows-50220, cp50220, ms50220");
        aliases.put(50221, "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, ISO2022-JP-MS, MS50221, WINDOWS-50221, x-windows-50221");
        aliases.put(50222, "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, jis, iso2022jp, csISO2022JP");
        aliases.put(50225, "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, iso-2022-kr-7bit, ISO2022KR");
        aliases.put(50227, "x-cp50227, cp50227");
        aliases.put(51932, "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, iso-2022-jpeuc, euc-jp, eucjis, Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
        aliases.put(51936, "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, EUC_CN");
        aliases.put(51949, "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, 5601, ksc5601-1987, ksc5601_1987, euckr, ksc5601, ksc_5601, ks_c_5601-1987, euc_kr");
        aliases.put(52936, "hz-gb-2312");
        aliases.put(54936, "GB18030, ISO-4873:1986, gb18030-2000");
        aliases.put(57002, "x-iscii-de");
        aliases.put(57003, "x-iscii-be");
        aliases.put(57004, "x-iscii-ta");
        aliases.put(57005, "x-iscii-te");
        aliases.put(57006, "x-iscii-as");
        aliases.put(57007, "x-iscii-or");
        aliases.put(57008, "x-iscii-ka");
        aliases.put(57009, "x-iscii-ma");
        aliases.put(57010, "x-iscii-gu");
        aliases.put(57011, "x-iscii-pa");
        aliases.put(65000, "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, x-unicode-2-0-utf-7, unicode-2-0-utf-7, x-unicode-1-1-utf-7");
        aliases.put(65001, "utf-8, unicode-1-1-utf-8, unicode-2-0-utf-8, x-unicode-2-0-utf-8, x-unicode-1-1-utf-8, CP65001, UTF8");

        // Every alias is lowercased, trimmed and mapped to its page. An alias listed under two
        // pages, such as "arabic" under 708 and 28596, keeps whichever page the HashMap visits
        // last.
        for (final Integer key : (Set<Integer>) aliases.keySet()) {
            // A list such as "cp037,cs-ebcdic-cp-nl" with no space after the comma still splits
            // into two aliases.
            final String[] codePageAlias = ((String) aliases.get(key)).split(",");
            for (String alias : codePageAlias) {
                alias = alias.toLowerCase().trim();
                // Empty pieces, such as one left by a trailing comma, are skipped so that "" never
                // becomes a key.
                if (!alias.equals("")) {
                    codePageByName.put(alias, key);
                }
            }
        }

        // getEncoding(String) scans this table first. Its strings are compared with the caller's
        // name after lowercasing and replacing hyphens with underscores, so "ISO-8859-1" reaches
        // the "iso_8859_1" entry under 28591.
        knownNames = new Object[]{
            20127, "ascii", "us_ascii", "us", "ansi_x3.4_1968", "ansi_x3.4_1986", "cp367", "csascii",
            "ibm367", "iso_ir_6", "iso646_us", "iso_646.irv:1991",
            65000, "utf_7", "csunicode11utf7", "unicode_1_1_utf_7",
            "unicode_2_0_utf_7", "x_unicode_1_1_utf_7", "x_unicode_2_0_utf_7",
            65001, "utf_8", "unicode_1_1_utf_8", "unicode_2_0_utf_8",
            "x_unicode_1_1_utf_8", "x_unicode_2_0_utf_8",
            1200, "utf_16", "UTF_16LE", "ucs_2", "unicode", "iso_10646_ucs2",
            1201, "unicodefffe", "utf_16be",
            12000, "utf_32", "UTF_32LE", "ucs_4",
            12001, "UTF_32BE",
            28591, "iso_8859_1", "latin1"
        };
    }

    // Decoder that delegates to its encoding
    static final class CodePageDecoder extends Decoder {

        /**
         * The decoder holds the encoding it was created from, and all decoding work goes through
         * it.
         */
        private CodePageEncoding encoding;

        /**
         * Copies the encoding's encoder fallback into the decoder through setFallback, but only
         * when that fallback is non-null.
         */
        public CodePageDecoder(final CodePageEncoding encoding) {
            super();
            this.encoding = encoding;
            final EncoderFallback fallback = encoding.getEncoderFallback();
            if (fallback != null) {
                setFallback(fallback);
            }
        }

        /**
         * Delegates to decodeBytes unchanged, so this decoder keeps no state between calls.
         */
        @Override
        public final int getChars(final byte[] bytes, int index, int count, final char[] chars, int charIndex) {
            return encoding.decodeBytes(bytes, index, count, chars, charIndex);
        }

        /**
         * Delegates to countChars, so it agrees with getChars for the same byte range.
         */
        @Override
        public final int getCharCount(final byte[] bytes, int index, int count) {
            return encoding.countChars(bytes, index, count);
        }
    }
}
