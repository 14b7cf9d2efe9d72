/*
 * Resolves code page numbers and charset names to CodePage codec objects and supplies the encode
 * and decode plumbing that every codec inherits. A static initializer fills lookup maps from the
 * CodePageRecord values and from comma-separated alias strings. forName scans a small alias table
 * first, then the web-name and alias maps, and passes the resulting number to forCodePage.
 * forCodePage returns a cached instance, builds the lazily created unicode, ASCII and Latin-1
 * singletons under one shared lock, constructs a dedicated codec for each listed number, or falls
 * back to a codec built from the page's record. The instance helpers size their output with the
 * abstract count methods before calling the abstract encodeInto or decodeInto, so subclasses only
 * supply counting and conversion.
 */
package app.arrays.encoding;

import app.arrays.ValueProvider;
import app.codec.singlebyte.Cp37Codec;
import app.codec.singlebyte.Cp437Codec;
import app.codec.singlebyte.Cp500Codec;
import app.codec.singlebyte.Cp708Codec;
import app.codec.singlebyte.Cp720Codec;
import app.codec.singlebyte.Cp737Codec;
import app.codec.singlebyte.Cp775Codec;
import app.codec.singlebyte.Cp850Codec;
import app.codec.singlebyte.Cp852Codec;
import app.codec.singlebyte.Cp855Codec;
import app.codec.singlebyte.Cp857Codec;
import app.codec.singlebyte.Cp858Codec;
import app.codec.singlebyte.Cp860Codec;
import app.codec.singlebyte.Cp861Codec;
import app.codec.singlebyte.Cp862Codec;
import app.codec.singlebyte.Cp863Codec;
import app.codec.singlebyte.Cp864Codec;
import app.codec.singlebyte.Cp865Codec;
import app.codec.singlebyte.Cp866Codec;
import app.codec.singlebyte.Cp869Codec;
import app.codec.singlebyte.Cp870Codec;
import app.codec.singlebyte.Cp874Codec;
import app.codec.singlebyte.Cp875Codec;
import app.codec.singlebyte.Cp932Codec;
import app.codec.singlebyte.Cp936Codec;
import app.codec.singlebyte.Cp949Codec;
import app.codec.singlebyte.Cp950Codec;
import app.codec.singlebyte.Cp1026Codec;
import app.codec.singlebyte.Cp1047Codec;
import app.codec.singlebyte.Cp1140Codec;
import app.codec.singlebyte.Cp1141Codec;
import app.codec.singlebyte.Cp1142Codec;
import app.codec.singlebyte.Cp1143Codec;
import app.codec.singlebyte.Cp1144Codec;
import app.codec.singlebyte.Cp1145Codec;
import app.codec.singlebyte.Cp1146Codec;
import app.codec.singlebyte.Cp1147Codec;
import app.codec.singlebyte.Cp1148Codec;
import app.codec.singlebyte.Cp1149Codec;
import app.codec.singlebyte.Cp1250Codec;
import app.codec.singlebyte.Cp1251Codec;
import app.codec.singlebyte.Cp1252Codec;
import app.codec.singlebyte.Cp1253Codec;
import app.codec.singlebyte.Cp1254Codec;
import app.codec.singlebyte.Cp1255Codec;
import app.codec.singlebyte.Cp1256Codec;
import app.codec.singlebyte.Cp1257Codec;
import app.codec.singlebyte.Cp1258Codec;
import app.codec.singlebyte.Cp1361Codec;
import app.codec.singlebyte.Cp20000Codec;
import app.codec.singlebyte.Cp20001Codec;
import app.codec.singlebyte.Cp20002Codec;
import app.codec.singlebyte.Cp20003Codec;
import app.codec.singlebyte.Cp20004Codec;
import app.codec.singlebyte.Cp20005Codec;
import app.codec.singlebyte.Cp20106Codec;
import app.codec.singlebyte.Cp20107Codec;
import app.codec.singlebyte.Cp20108Codec;
import app.codec.singlebyte.Cp20261Codec;
import app.codec.singlebyte.Cp20269Codec;
import app.codec.singlebyte.Cp20273Codec;
import app.codec.singlebyte.Cp20277Codec;
import app.codec.singlebyte.Cp20278Codec;
import app.codec.singlebyte.Cp20280Codec;
import app.codec.singlebyte.Cp20284Codec;
import app.codec.singlebyte.Cp20285Codec;
import app.codec.singlebyte.Cp20290Codec;
import app.codec.singlebyte.Cp20297Codec;
import app.codec.singlebyte.Cp20420Codec;
import app.codec.singlebyte.Cp20423Codec;
import app.codec.singlebyte.Cp20424Codec;
import app.codec.singlebyte.Cp20833Codec;
import app.codec.singlebyte.Cp20838Codec;
import app.codec.singlebyte.Cp20866Codec;
import app.codec.singlebyte.FullwidthSingleByteEncoding;
import app.codec.singlebyte.CodePageConverter;
import app.codec.singlebyte.Cp20905Codec;
import app.codec.singlebyte.Cp20924Codec;
import app.codec.singlebyte.Cp20932Codec;
import app.codec.singlebyte.Cp20936Codec;
import app.codec.singlebyte.Cp20949Codec;
import app.codec.singlebyte.Cp21025Codec;
import app.codec.singlebyte.Cp21866Codec;
import app.codec.singlebyte.Cp28592Codec;
import app.codec.singlebyte.Cp28593Codec;
import app.codec.singlebyte.Cp28594Codec;
import app.codec.singlebyte.Cp28595Codec;
import app.codec.singlebyte.Cp28596Codec;
import app.codec.singlebyte.Cp28597Codec;
import app.codec.singlebyte.Cp28598Codec;
import app.codec.singlebyte.Cp28599Codec;
import app.codec.singlebyte.Cp28603Codec;
import app.codec.singlebyte.Cp28605Codec;
import app.codec.singlebyte.Cp29001Codec;
import app.codec.singlebyte.Cp38598Codec;
import app.codec.singlebyte.Cp50220Codec;
import app.codec.singlebyte.Cp50221Codec;
import app.codec.singlebyte.Cp50222Codec;
import app.codec.singlebyte.Cp50225Codec;
import app.codec.singlebyte.Cp50227Codec;
import app.codec.singlebyte.Cp51936Codec;
import app.codec.singlebyte.Cp51949Codec;
import app.codec.singlebyte.DbcsCodec;
import app.codec.singlebyte.Cp57002Codec;
import app.codec.singlebyte.Cp57003Codec;
import app.codec.singlebyte.Cp57004Codec;
import app.codec.singlebyte.Cp57005Codec;
import app.codec.singlebyte.EscapeCharset;
import app.codec.singlebyte.Cp57007Codec;
import app.codec.singlebyte.DbcsReplacingCodec;
import app.codec.singlebyte.Cp57009Codec;
import app.codec.singlebyte.Cp57010Codec;
import app.codec.singlebyte.Cp57011Codec;
import app.codec.singlebyte.EucJpCodec;
import app.codec.singlebyte.Gb18030Encoding;
import app.codec.singlebyte.Ia5Codec;
import app.codec.singlebyte.MacArabicCodec;
import app.codec.singlebyte.MacCentralEuropeCodec;
import app.codec.singlebyte.MacChineseSimpCodec;
import app.codec.singlebyte.MacChineseTradCodec;
import app.codec.singlebyte.MacCroatianCodec;
import app.codec.singlebyte.MacCyrillicCodec;
import app.codec.singlebyte.SingleByteCharset;
import app.codec.singlebyte.MacHebrewCharset;
import app.codec.singlebyte.MacIcelandCodec;
import app.codec.singlebyte.MacJapaneseCodec;
import app.codec.singlebyte.MacKoreanCodec;
import app.codec.singlebyte.MacRomanCodec;
import app.codec.singlebyte.MacRomaniaCodec;
import app.codec.singlebyte.MacThaiCodec;
import app.codec.singlebyte.MacTurkishCodec;
import app.codec.singlebyte.MacUkraineCodec;
import app.codec.singlebyte.RecordBasedCodec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Base class of all code page encodings. Instances are resolved by code page number
 * or by charset name.
 */
public abstract class CodePage implements ValueProvider, Cloneable {
    /**
     * The US-ASCII instance.
     */
    private static volatile CodePage AsciiInstance;

    /**
     * The UTF-32 little endian instance.
     */
    private static volatile CodePage utf32LeInstance;

    /**
     * The instance matching the default charset.
     */
    private static volatile CodePage DefaultInstance;

    /**
     * The UTF-16 big endian instance.
     */
    private static volatile CodePage unicodeBeInstance;

    /**
     * The UTF-8 instance created without flags; it is not cached by code page.
     */
    private static volatile CodePage RawInstance;

    /**
     * The UTF-32 big endian instance.
     */
    private static volatile CodePage utf32BeInstance;

    /**
     * The UTF-16 little endian instance.
     */
    private static volatile CodePage unicodeLeInstance;

    /**
     * The UTF-7 instance.
     */
    private static volatile CodePage utf7Instance;

    /**
     * The UTF-8 instance.
     */
    private static volatile CodePage utf8Instance;

    /**
     * The iso-8859-1 instance.
     */
    private static volatile CodePage Latin1Instance;

    /**
     * Cache of code pages created so far, keyed by code page number.
     */
    private static HashMap<Integer, CodePage> cache = new HashMap<Integer, CodePage>();

    /**
     * Single monitor that guards cache and every lazy singleton; any code that reads or writes
     * cache must hold it. Because Java monitors are reentrant, forCodePage can call the singleton
     * getters and defaultCodePage while already holding it.
     */
    private static java.lang.Object lock = new java.lang.Object();

    /**
     * Lookup table making the association of a codePage and its corresponding data.
     */
    private static final HashMap<Integer, CodePageRecord> recordByCodePage = new HashMap<Integer, CodePageRecord>();
    /**
     * Filled from codePageNames with lower-cased, trimmed aliases. The case-insensitive ordering
     * lets forName match "CP850" or "cp850" alike, but surrounding spaces in a lookup are not
     * trimmed.
     */
    private static final TreeMap<String, Integer> nameToCodePage = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Holds, for each code page number, one comma-separated string of aliases. It is read only by
     * the static initializer, which splits each string into entries of nameToCodePage.
     */
    private static final HashMap<Integer, String> codePageNames = new HashMap<Integer, String>();
    /**
     * Keyed by each record's web name with case-insensitive ordering. forName consults it before
     * the alias map, so a web name takes priority over an alias from codePageNames.
     */
    private static final TreeMap<String, CodePageRecord> nameToRecord = new TreeMap<String, CodePageRecord>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Keyed by each record's Java charset name, ignoring case, and filled in the same loop as the
     * other record maps.
     */
    private static final TreeMap<String, CodePageRecord> javaNameToRecord = new TreeMap<String, CodePageRecord>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Code page numbers, each followed by its lower case aliases (with '-' written as '_').
     */
    private static final Object[] aliasTable;

    static {
        // Indexes every CodePageRecord three ways: by number, by web name and by Java name. If two
        // records share a key, the one later in values() replaces the earlier one in that map.
        final CodePageRecord[] list = CodePageRecord.values();
        for (int n = 0; n < list.length; n++) {
            recordByCodePage.put(list[n].getCodePage(), list[n]);
            nameToRecord.put(list[n].getWebName(), list[n]);
            javaNameToRecord.put(list[n].getJavaName(), list[n]);
        }
        // Each entry is split on commas below, so spacing and case inside the string do not
        // matter. For example, "us,ascii7" in the 20127 entry yields the two aliases "us" and
        // "ascii7".
        codePageNames.put(37, "ebcdic-cp-us, ebcdic-cp-ca, ebcdic-cp-wt, ebcdic-cp-nl, csibm037, ibm037, cp037," +
                "cs-ebcdic-cp-nl, 037, ibm-37, cs-ebcdic-cp-us, cs-ebcdic-cp-wt, ibm-037, cs-ebcdic-cp-ca, cpibm37");
        codePageNames.put(437, "ibm437, 437, cp437, cspc8, codepage437, cspc8codepage437, ibm-437, windows-437");
        codePageNames.put(500, "ibm500, cp500, csibm500, ebcdic-cp-be, ebcdic-cp-ch, ibm-500, ebcdic-cp-bh, 500");
        codePageNames.put(708, "asmo-708, arabic, ibm1089, iso8859_6, iso-ir-127, 8859_6, cp1089, " +
                "ECMA-114, ISO_8859-6, csISOLatinArabic, ibm-1089, 1089, ISO8859-6, ISO_8859-6:1987");
        codePageNames.put(720, "dos-720");
        codePageNames.put(737, "ibm737, CP737, ibm-737, 737");
        codePageNames.put(775, "ibm775, cp775, cspc775baltic, ibm-775, 775");
        codePageNames.put(850, "ibm850, cp850, 850, cspc850multilingual, ibm-850");
        codePageNames.put(852, "ibm852, cp852, 852, cspcp852, ibm-852");
        codePageNames.put(855, "ibm855, cp855, 855, csibm855, cspcp855, ibm-855");
        codePageNames.put(857, "ibm857, cp857, 857, csibm857, ibm-857");
        codePageNames.put(858, "ibm00858, ccsid00858, cp00858, pc-multilingual-850+euro, cp858, 858");
        codePageNames.put(860, "ibm860, cp860, 860, csibm860, ibm-860");
        codePageNames.put(861, "ibm861, cp861, 861, cp-is, csibm861, ibm-861");
        codePageNames.put(862, "dos-862, ibm862, cp862, 862, cspc862latinhebrew, ibm-862, csIBM862");
        codePageNames.put(863, "ibm863, cp863, 863, csibm863, ibm-863");
        codePageNames.put(864, "ibm864, cp864, csibm864, 864, ibm-864");
        codePageNames.put(865, "ibm865, cp865, 865, csibm865, ibm-865");
        codePageNames.put(866, "cp866, ibm866, 866, csibm866, ibm-866");
        codePageNames.put(869, "ibm869, cp869, 869, cp-gr, csibm869, ibm-869");
        codePageNames.put(870, "cp870, ebcdic-cp-roece, ebcdic-cp-yu, csibm870, ibm870, ibm-870, 870");
        codePageNames.put(874, "windows-874, dos-874, iso-8859-11, tis-620, cp874, ms-874, ms874");
        codePageNames.put(875, "x-ebcdic-greekmodern, cp875, ibm875, 875, ibm-875");
        codePageNames.put(932, "shift_jis, csshiftjis, cswindows31j, ms_kanji, shift-jis, " +
                "x-ms-cp932, x-sjis, sjis, cp932, ms932, shifft_jis, shifft_jis-ms, sjis-ms, " +
                "sjis-open, sjis-win, windows-932, windows-31j");
        codePageNames.put(936, "gb2312, chinese, cn-gb, csgb2312, csgb231280, csiso58gb231280, gb_2312-80, " +
                "gb231280, gb2312-80, gbk, iso-ir-58, cp936, ms936, windows-936, ms_936");
        codePageNames.put(949, "ks_c_5601-1987, csksc56011987, iso-ir-149, korean, ks_c_5601, " +
                "ks_c_5601_1987, ks_c_5601-1989, ksc_5601, ksc5601, ks-c-5601, ks-c5601, cp949, uhc, 5601, " +
                "ksc5601-1987, ksc5601_1987, euckr, euc_kr, csEUCKR");
        codePageNames.put(950, "big5, cn-big5, csbig5, x-x-big5, cp950, big5-hkscs");
        codePageNames.put(1026, "cp1026, csibm1026, ibm1026, ibm-1026, 1026");
        codePageNames.put(1047, "ibm01047, cp1047, 1047, ibm-1047");
        codePageNames.put(1140, "x-ebcdic-cp-us-euro, ibm01140, ccsid01140, cp01140, ebcdic-us-37+euro, 1140, cp1140");
        codePageNames.put(1141, "x-ebcdic-germany-euro, ibm01141, ccsid01141, cp01141, ebcdic-de-273+euro, cp1141, 1141");
        codePageNames.put(1142, "x-ebcdic-denmarknorway-euro, ibm01142, ccsid01142, cp01142, ebcdic-dk-277+euro, " +
                "ebcdic-no-277+euro, cp1142, 1142");
        codePageNames.put(1143, "x-ebcdic-finlandsweden-euro, x-ebcdic-france, ibm01143, " +
                "ccsid01143, cp01143, ebcdic-fi-278+euro, ebcdic-se-278+euro, 1143, cp1143");
        codePageNames.put(1144, "x-ebcdic-italy-euro, ibm01144, ccsid01144, cp01144, ebcdic-it-280+euro, cp1144, 1144");
        codePageNames.put(1145, "x-ebcdic-spain-euro, ibm01145, ccsid01145, cp01145, ebcdic-es-284+euro, cp1145, 1145");
        codePageNames.put(1146, "x-ebcdic-uk-euro, ibm01146, ccsid01146, cp01146, ebcdic-gb-285+euro, cp1146, 1146");
        codePageNames.put(1147, "x-ebcdic-france-euro, ibm01147, ccsid01147, cp01147, " +
                "ebcdic-fr-297+euro, cp1147, 1147");
        codePageNames.put(1148, "x-ebcdic-international-euro, ibm01148, ccsid01148, " +
                "cp01148, ebcdic-international-500+euro, cp1148, 1148");
        codePageNames.put(1149, "x-ebcdic-icelandic-euro, ibm01149, ccsid01149, " +
                "cp01149, ebcdic-is-871+euro, cp1149, 1149");
        codePageNames.put(1200, "unicode, utf-16, cp1200, utf16le, ucs-2le, utf16, ucs-2, " +
                "utf-16le, iso-10646-ucs-2, UnicodeLittleUnmarked, UTF_16LE, X-UTF-16LE");
        codePageNames.put(1201, "unicodefffe, cp1201, utf16be, ucs-2be, utf-16be, " +
                "X-UTF-16BE, UTF_16BE, ISO-10646-UCS-2, UnicodeBigUnmarked");
        codePageNames.put(1250, "windows-1250, x-cp1250, cp1250, ms-ee, cp5346");
        codePageNames.put(1251, "windows-1251, x-cp1251, cp1251, ms-cyrl, ansi-1251, cp5347");
        codePageNames.put(1252, "windows-1252, x-ansi, cp1252, ms-ansi, cp5348");
        codePageNames.put(1253, "windows-1253, cp1253, ms-greek, cp5349");
        codePageNames.put(1254, "windows-1254, cp1254, ms-turk, cp5350");
        codePageNames.put(1255, "windows-1255, cp1255, ms-hebr");
        codePageNames.put(1256, "windows-1256, cp1256, cp1256, ms-arab");
        codePageNames.put(1257, "windows-1257, cp1257, winbaltrim, cp5353");
        codePageNames.put(1258, "windows-1258, cp1258");
        codePageNames.put(1361, "johab, cp1361, ksc5601_1992, ms1361, ksc5601-1992");
        codePageNames.put(10000, "macintosh, mac, csmacintosh, x-macroman, MacRoman");
        codePageNames.put(10001, "x-mac-japanese");
        codePageNames.put(10002, "x-mac-chinesetrad");
        codePageNames.put(10003, "x-mac-korean");
        codePageNames.put(10004, "x-mac-arabic, x-macarabic, MacArabic");
        codePageNames.put(10005, "x-mac-hebrew, x-machebrew, MacHebrew");
        codePageNames.put(10006, "x-mac-greek, x-macgreek, MacGreek");
        codePageNames.put(10007, "x-mac-cyrillic, x-maccyrillic, MacCyrillic");
        codePageNames.put(10008, "x-mac-chinesesimp");
        codePageNames.put(10010, "x-mac-romanian, x-macromania, MacRomania");
        codePageNames.put(10017, "x-mac-ukrainian, x-macukraine, MacUkraine");
        codePageNames.put(10021, "x-mac-thai, x-macthai, MacThai");
        codePageNames.put(10029, "x-mac-ce, x-maccentraleurope, MacCentralEurope");
        codePageNames.put(10079, "x-mac-icelandic, x-maciceland, MacIceland");
        codePageNames.put(10081, "x-mac-turkish, x-macturkish, MacTurkish");
        codePageNames.put(10082, "x-mac-croatian");
        codePageNames.put(12000, "utf-32, utf-32le, cp12000, utf32le, utf32, X-UTF-32LE, UTF_32LE");
        codePageNames.put(12001, "utf-32be, cp12001, utf32be, X-UTF-32BE, UTF_32BE");
        codePageNames.put(20000, "x-chinese-cns, x-chinese_cns, ISO-2022-CN-CNS, ISO2022CN_CNS");
        codePageNames.put(20001, "x-cp20001");
        codePageNames.put(20002, "x-Chinese-Eten, x_Chinese-Eten");
        codePageNames.put(20003, "x-cp20003");
        codePageNames.put(20004, "x-cp20004");
        codePageNames.put(20005, "x-cp20005");
        codePageNames.put(20105, "x-IA5, irv");
        codePageNames.put(20106, "x-IA5-German, din_66003, german");
        codePageNames.put(20107, "x-IA5-Swedish, sen_850200_b, swedish");
        codePageNames.put(20108, "x-IA5-Norwegian, norwegian, ns_4551-1");
        codePageNames.put(20127, "us-ascii, ANSI_X3.4-1968, ANSI_X3.4-1986, " +
                "ascii, cp367, csASCII, IBM367, ISO_646.irv:1991, " +
                "ISO646-US, iso-ir-6us, iso-ir-6, us,ascii7, 646, iso_646.irv:1983");
        codePageNames.put(20261, "x-cp20261");
        codePageNames.put(20269, "x-cp20269");
        codePageNames.put(20273, "x-EBCDIC-Germany, IBM273, CP273, csIBM273, ibm-273, 273");
        codePageNames.put(20277, "x-EBCDIC-DenmarkNorway, IBM277, EBCDIC-CP-DK, EBCDIC-CP-NO, csIBM277, cp277, 277, ibm-277");
        codePageNames.put(20278, "x-EBCDIC-FinlandSweden, IBM278, CP278, ebcdic-cp-fi, ebcdic-cp-se, csIBM278, 278, ebcdic-sv, ibm-278");
        codePageNames.put(20280, "x-EBCDIC-Italy, IBM280, CP280, ebcdic-cp-it, csIBM280, 280, ibm-280");
        codePageNames.put(20284, "X-EBCDIC-Spain, IBM284, CP284, ebcdic-cp-es, csIBM284, cpibm284, 284, ibm-284");
        codePageNames.put(20285, "x-EBCDIC-UK, IBM285, CP285, ebcdic-cp-gb, csIBM285, cpibm285, ebcdic-gb, 285, ibm-285");
        codePageNames.put(20290, "x-EBCDIC-JapaneseKatakana, IBM290, cp290, EBCDIC-JP-kana, csIBM290");
        codePageNames.put(20297, "IBM297, cp297, ebcdic-cp-fr, csIBM297, 297, cpibm297, ibm-297");
        codePageNames.put(20420, "IBM420, cp420, ebcdic-cp-ar1, csIBM420, 420, ibm-420");
        codePageNames.put(20423, "x-EBCDIC-Greek, IBM423, cp423, ebcdic-cp-gr, csIBM423");
        codePageNames.put(20424, "x-EBCDIC-Hebrew, IBM424, cp424, ebcdic-cp-he, csIBM424, ibm-424, 424");
        codePageNames.put(20833, "x-EBCDIC-KoreanExtended");
        codePageNames.put(20838, "x-EBCDIC-Thai, IBM-Thai, csIBMThai, 838, cp838, ibm838, ibm-838");
        codePageNames.put(20866, "koi8-r, csKOI8R, koi, koi8, koi8r, koi8_r");
        codePageNames.put(20871, "x-EBCDIC-Icelandic, IBM871, CP871, ebcdic-cp-is, csIBM871, ibm-871, 871");
        codePageNames.put(20880, "x-EBCDIC-CyrillicRussian, IBM880, cp880, EBCDIC-Cyrillic, csIBM880");
        codePageNames.put(20905, "x-EBCDIC-Turkish, IBM905, CP905, ebcdic-cp-tr, csIBM905");
        codePageNames.put(20924, "IBM00924, CCSID00924, CP00924, ebcdic-Latin9--euro");
        codePageNames.put(20932, "EUC-JP, csEUCPkdFmtJapanese, eucjis, x-eucjp, eucjp, euc_jp, x-euc-jp");
        codePageNames.put(20936, "x-cp20936");
        codePageNames.put(20949, "x-cp20949");
        codePageNames.put(21025, "x-EBCDIC-CyrillicSerbianBulgarian, cp1025, ibm-1025, 1025, ibm1025");
        codePageNames.put(21866, "koi8-u, koi8-ru, koi8_u");
        codePageNames.put(28591, "iso-8859-1, cp819, Latin1, ibm819, iso_8859-1, iso_8859-1:1987, iso8859-1, iso-ir-100, l1, csISOLatin1, IBM-819, 8859_1, ISO_8859_1, ISO8859_1, 819");
        codePageNames.put(28592, "iso-8859-2, csISOLatin2, iso_8859-2, iso_8859-2:1987, iso8859-2, iso-ir-101, l2, latin2, ibm-912, 8859_2, ibm912, 912, iso8859_2, cp912");
        codePageNames.put(28593, "iso-8859-3, Latin3, ISO_8859-3, ISO_8859-3:1988, iso-ir-109, l3, csISOLatin3, iso8859-3, ibm-913, 8859_3, ibm913, 913, iso8859_3, cp913");
        codePageNames.put(28594, "iso-8859-4, csISOLatin4, ISO_8859-4, ISO_8859-4:1988, iso-ir-110, l4, latin4, iso8859-4, ibm914, ibm-914, 914, 8859_4, iso8859_4, cp914");
        codePageNames.put(28595, "iso-8859-5, csISOLatin5, csISOLatinCyrillic, cyrillic, ISO_8859-5, ISO_8859-5:1988, iso-ir-144, iso8859-5, cp915, ibm915, ibm-915, 8859_5, 915, iso8859_5");
        codePageNames.put(28596, "iso-8859-6, arabic, csISOLatinArabic, ECMA-114, ISO_8859-6, ISO_8859-6:1987, iso-ir-127, iso8859-6, ibm1089, iso8859_6, 8859_6, cp1089, ibm-1089, 1089, ASMO-708");
        codePageNames.put(28597, "iso-8859-7, csISOLatinGreek, ECMA-118, ELOT_928, greek, greek8, ISO_8859-7, ISO_8859-7:1987, iso-ir-126, iso8859-7, sun_eu_greek, 813, ibm-813, iso8859_7, 8859_7, cp813, ibm813");
        codePageNames.put(28598, "iso-8859-8, csISOLatinHebrew, hebrew, ISO_8859-8, ISO_8859-8:1988, iso-ir-138, visual, iso8859-8, iso-8859-8 visual, logical, ibm916, cp916, ibm-916, iso8859_8, 916, 8859_8");
        codePageNames.put(28599, "iso-8859-9, Latin5, ISO_8859-9, ISO_8859-9:1989, iso-ir-148, l5, iso8859-9, csisolatin5, 920, iso8859_9, 8859_9, ibm920, cp920, ibm-920");
        codePageNames.put(28603, "ISO-8859-13, iso8859-13, 8859_13, iso8859_13, iso_8859-13");
        codePageNames.put(28605, "iso-8859-15, Latin9, ISO_8859-15, l9, Latin-9, iso8859-15, csisolatin9, IBM923, 8859_15, ISO8859_15_FDIS, 923, LATIN0, csISOlatin0, IBM-923, ISO8859_15, cp923");
        codePageNames.put(29001, "x-Europa");
        codePageNames.put(38598, "iso-8859-8-i, logical, iso8859-8-i");
        codePageNames.put(50220, "iso-2022-jp, x-windows-50220, cp50220, ms50220");
        codePageNames.put(50221, "csISO2022JP, _iso-2022-jp, CP50221, ISO-2022-JP-MS, " +
                "ISO2022-JP-MS, MS50221, WINDOWS-50221, x-windows-50221");
        codePageNames.put(50222, "_iso-2022-jp$SIO, iso-2022-jp, jis_encoding, csjisencoding, jis, iso2022jp, csISO2022JP");
        codePageNames.put(50225, "iso-2022-kr, csISO2022KR, iso2022-kr, iso-2022-kr-7, iso-2022-kr-7bit, ISO2022KR");
        codePageNames.put(50227, "x-cp50227, cp50227");
        codePageNames.put(51932, "x-euc, x-euc-jp, CP51932, MS51932, WINDOWS-51932, iso-2022-jpeuc, " +
                "euc-jp, eucjis, Extended_UNIX_Code_Packed_Format_for_Japanese, x-eucjp, eucjp, csEUCPkdFmtjapanese");
        codePageNames.put(51936, "EUC-CN, x-euc-cn, gb2312-1980, gb2312, gb2312-80, euccn, EUC_CN");
        codePageNames.put(51949, "euc-kr, csEUCKR, iso-2022-kr-8, iso-2022-kr-8bit, 5601, " +
                "ksc5601-1987, ksc5601_1987, euckr, ksc5601, ksc_5601, ks_c_5601-1987, euc_kr");
        codePageNames.put(52936, "hz-gb-2312");
        codePageNames.put(54936, "GB18030, ISO-4873:1986, gb18030-2000");
        codePageNames.put(57002, "x-iscii-de");
        codePageNames.put(57003, "x-iscii-be");
        codePageNames.put(57004, "x-iscii-ta");
        codePageNames.put(57005, "x-iscii-te");
        codePageNames.put(57006, "x-iscii-as");
        codePageNames.put(57007, "x-iscii-or");
        codePageNames.put(57008, "x-iscii-ka");
        codePageNames.put(57009, "x-iscii-ma");
        codePageNames.put(57010, "x-iscii-gu");
        codePageNames.put(57011, "x-iscii-pa");
        codePageNames.put(65000, "utf-7, csUnicode11UTF7, unicode-1-1-utf-7, " +
                "x-unicode-2-0-utf-7, unicode-2-0-utf-7, x-unicode-1-1-utf-7");
        codePageNames.put(65001, "utf-8, unicode-1-1-utf-8, unicode-2-0-utf-8, " +
                "x-unicode-2-0-utf-8, x-unicode-1-1-utf-8, CP65001, UTF8");
        // index every alias of each code page by its lower case name
        Iterator<Integer> toAdd = codePageNames.keySet().iterator();
        // Walks every registered code page number and adds each of its aliases to nameToCodePage,
        // pointing back to that number.
        while(toAdd.hasNext()) {
            final Integer codePage = toAdd.next();
            // Splitting on commas leaves the spaces that followed them, for example " cp037", so
            // each piece is cleaned on the next step.
            final String[] names = codePageNames.get(codePage).split(",");
            for (int i = 0; i < names.length; i++) {
                // Trimming and lower-casing make " csASCII" become "csascii". That is the form the
                // case-insensitive nameToCodePage key is stored in.
                final String current = names[i].toLowerCase().trim();
                // Skips pieces that are blank after trimming, such as the space between two
                // adjacent commas, so no empty alias gets mapped.
                if (!current.equals(""))
                    nameToCodePage.put(current, codePage);
            }
        }
        // The layout is flat: each Integer marks a code page and the strings after it, up to the
        // next Integer, are its aliases. forName remembers the last Integer it passed, so the
        // table must start with an Integer. Aliases are compared against lower-cased input in
        // which '-' became '_'.
        aliasTable = new Object[] {20127, "ascii", "us_ascii", "us", "ansi_x3.4_1968", "ansi_x3.4_1986", "cp367",
                "csascii", "ibm367", "iso_ir_6", "iso646_us", "iso_646.irv:1991", 65000, "utf_7", "csunicode11utf7",
                "unicode_1_1_utf_7", "unicode_2_0_utf_7", "x_unicode_1_1_utf_7", "x_unicode_2_0_utf_7", 65001, "utf_8",
                "unicode_1_1_utf_8", "unicode_2_0_utf_8", "x_unicode_1_1_utf_8", "x_unicode_2_0_utf_8", 1200, "utf_16",
                "UTF_16LE", "ucs_2", "unicode", "iso_10646_ucs2", 1201, "unicodefffe", "utf_16be", 12000, "utf_32",
                "UTF_32LE", "ucs_4", 12001, "UTF_32BE", 28591, "iso_8859_1", "latin1"};
    }

    /**
     * Holds a name for the instance; no code in this class assigns or reads it.
     */
    protected String name;

    /**
     * Starts true and is overwritten from the record by the private constructor. setOptions throws
     * while this holds, and clone copies it onto the returned instance.
     */
    protected boolean readOnly = true;

    /**
     * Filled lazily by toCharset on first use and returned directly on later calls. clone copies
     * it across.
     */
    protected Charset charset = null;

    /**
     * Set when this is a unicode encoding.
     */
    protected boolean unicode = false;

    /**
     * Set when this is a single byte encoding.
     */
    protected boolean singleByte = false;

    /**
     * Encoding options
     */
    private CodecOptions options;

    /**
     * ErrorAction when fall back is encountered.
     */
    private CodingErrorAction2 errorAction;

    /**
     * The registered data this instance was built from. toCharset reads its Java name and hashCode
     * depends on it, so both need it to be non-null.
     */
    protected CodePageRecord codeData;

    /**
     * This field and the ones after it, through ignoreMark, are copied once from codeData by the
     * private constructor.
     */
    protected String encodingName;

    protected int codePage;

    protected int flags;

    protected String headerName;

    protected String bodyName;

    /**
     * Copied from the record's fallback setting.
     */
    protected boolean fallbackEnabled;

    /**
     * Copied from the record's setting for ignoring a mark.
     */
    protected boolean ignoreMark;

    /**
     * Leaves codeData, options and errorAction unset. A subclass built this way can fill the
     * handlers through setHandlers, and it needs codeData before hashCode or toCharset is called.
     */
    protected CodePage() {}

    /**
     * Creates the code page from its registered data; unicode code pages get the unicode handlers.
     */
    protected CodePage(int codePage) {
        // Looks up the page's record and copies its data. If no record comes back, the private
        // constructor throws NullArgumentException("data") before the switch runs.
        this(CodePageRecord.fromCodePage(codePage));
        // The six UTF-16, UTF-32, UTF-7 and UTF-8 numbers get the unicode options and an ignoring
        // error action. Every other number gets default options and a reporting error action, so
        // for example 1252 reports bad input while 65001 ignores it.
        switch(codePage) {
            case 1200:
            case 1201:
            case 12000:
            case 12001:
            case 65000:
            case 65001:
                options = CodecOptions.unicodeOptions();
                errorAction = CodingErrorAction2.ignore();
                break;
            default:
                options = CodecOptions.defaultOptions();
                errorAction = CodingErrorAction2.report();
                break;
        }

    }

    /**
     * Only reached through the int constructor. It copies every descriptive field from the record
     * so the instance never needs to reread it.
     */
    private CodePage(CodePageRecord data) {
        // A missing record is rejected here, before any field is touched.
        if(data == null) throw new app.arrays.NullArgumentException("data");
        this.codeData = data;
        this.encodingName = data.getEncodingName();
        this.codePage = data.getCodePage();
        this.flags = data.getFlags();
        this.headerName = data.getHeaderName();
        this.bodyName = data.getBodyName();
        this.singleByte = this.codeData.isSingleByte();
        this.unicode = this.codeData.isUnicode();
        this.fallbackEnabled = this.codeData.isFallback();
        this.ignoreMark = this.codeData.ignoresMark();
        // Overrides the field's initial true with the record's own read-only setting.
        this.readOnly = this.codeData.isReadOnly();
    }

    /**
     * Returns the current default CodePage object.
     */
    public static CodePage defaultCodePage() {
        // Double-checked lazy creation. The volatile field lets the unsynchronized first read see
        // a fully built instance, and the second check inside the lock stops two threads from both
        // resolving it.
        if (DefaultInstance == null) {
            synchronized (lock) {
                if (DefaultInstance == null) {
                    // Resolves the platform charset's name through the alias tables. For example
                    // "UTF-8" becomes "utf_8", which maps to 65001 and returns the utf8 singleton.
                    // An unknown name throws OutOfRangeException and leaves DefaultInstance null,
                    // so the next call retries.
                    DefaultInstance = forName(Charset.defaultCharset().name());
                    // Registers the instance under its own number, so forCodePage for that number
                    // returns the same object without going through the switch.
                    cache.put(DefaultInstance.getCodePage(), DefaultInstance);
                }
            }
        }
        return DefaultInstance;
    }

    /**
     * Convert directly from one encoding to another.
     * @param srcEncoding The source encoding.
     * @param dstEncoding The destination encoding.
     * @param bytes An array of bytes encoded with the source encoding.
     * @return The bytes encoded with the destination encoding.
     */
    public static byte[] convert(CodePage srcEncoding, CodePage dstEncoding, byte[] bytes) {
        // All three arguments are checked up front so a null fails before any decoding work
        // starts.
        if (srcEncoding == null) throw new app.arrays.NullArgumentException("srcEncoding");
        if (dstEncoding == null) throw new app.arrays.NullArgumentException("dstEncoding");
        if (bytes == null) throw new app.arrays.NullArgumentException("bytes");
        // Converts through UTF-16 chars: the whole source array is decoded into a new char array.
        // Characters the destination cannot represent are then handled by its own encodeInto.
        char[] chars = srcEncoding.decodeRange(bytes, 0, bytes.length);
        return dstEncoding.encode(chars);
    }

    /**
     * The instance most callers use for plain 7-bit text: the ASCII code page, as ascii() returns.
     */
    public static CodePage getInstance() {
        return ascii();
    }

    /**
     * The code page of the platform's default charset, as defaultCodePage() returns.
     */
    public static CodePage getDefault() {
        return defaultCodePage();
    }

    // The accessors below are the names other classes call the shared instances by.

    public static CodePage getUtf8() {
        return utf8();
    }

    public static CodePage getUnicodeLe() {
        return unicodeLe();
    }

    // UTF-16 in little-endian order, the unicode code page 1200.
    public static CodePage getUnicodeEncoding() {
        return unicodeLe();
    }

    public static CodePage getUnicodeBe() {
        return unicodeBe();
    }

    public static CodePage getUtf32Le() {
        return utf32Le();
    }

    public static CodePage getUtf32Be() {
        return utf32Be();
    }

    public static CodePage getLatin1() {
        return latin1();
    }

    public static CodePage getDefaultEncoding() {
        return defaultCodePage();
    }

    public static CodePage getEncoding(String charsetName) {
        return forName(charsetName);
    }

    /**
     * Returns the Ascii character set instance.
     */
    public static CodePage ascii() {
        // Same double-checked pattern as defaultCodePage, guarded by the shared lock.
        if (AsciiInstance == null) {
            synchronized (lock) {
                if (AsciiInstance == null) {
                    AsciiInstance = new AsciiDecoder();
                    // Caching under 20127 means forCodePage(20127) finds this instance on its fast
                    // path afterwards.
                    cache.put(20127, AsciiInstance);
                }
            }
        }
        return AsciiInstance;
    }

    /**
     * Returns the UTF-16 big endian instance.
     */
    public static CodePage unicodeBe() {
        // Lazily builds the big-endian UTF-16 codec and stores it in cache under the number it
        // reports.
        if (unicodeBeInstance == null) {
            synchronized (lock) {
                if (unicodeBeInstance == null) {
                    unicodeBeInstance = new Utf16Codec(true, true);
                    cache.put(unicodeBeInstance.getCodePage(), unicodeBeInstance);
                }
            }
        }
        return unicodeBeInstance;
    }

    /**
     * Returns the Latin1 instance.
     */
    private static CodePage latin1() {
        // Private because callers reach it through forCodePage(28591), or through forName with
        // "latin1" or "iso-8859-1".
        if (Latin1Instance == null) {
            synchronized (lock) {
                if (Latin1Instance == null) {
                    Latin1Instance = new Latin1Codec();
                    cache.put(28591, Latin1Instance);
                }
            }
        }
        return Latin1Instance;
    }

    /**
     * Returns a UTF-8 instance created without flags. It is not registered in the cache.
     */
    public static CodePage rawCodec() {
        // Kept apart from utf8(). Since it is never put in cache, forCodePage(65001) never returns
        // this instance.
        if (RawInstance == null) {
            synchronized (lock) {
                if (RawInstance == null) {
                    RawInstance = new Utf8Codec(false, false);
                }
            }
        }
        return RawInstance;
    }

    /**
     * Returns the UTF-8 instance.
     */
    public static CodePage utf8() {
        // Lazily builds the UTF-8 codec that forCodePage(65001) and the "utf_8" alias resolve to.
        if (utf8Instance == null) {
            synchronized (lock) {
                if (utf8Instance == null) {
                    utf8Instance = new Utf8Codec(true);
                    // Forces the shared instance to be read-only whatever the record says, so
                    // setOptions on it always throws.
                    utf8Instance.readOnly = true;
                    cache.put(65001, utf8Instance);
                }
            }
        }
        return utf8Instance;
    }

    /**
     * Returns the UTF7 instance.
     */
    public static CodePage utf7() {
        // Lazily builds the UTF-7 codec and caches it under 65000.
        if (utf7Instance == null) {
            synchronized (lock) {
                if (utf7Instance == null) {
                    utf7Instance = new Utf7Codec();
                    cache.put(65000, utf7Instance);
                }
            }
        }
        return utf7Instance;
    }

    /**
     * Returns a CodePage object associated with the provided code page number.
     * @param codePage An Integer between 0 and 0xFFFF
     * @return A cached or newly created CodePage instance; 0 returns the default code page.
     */
    public static CodePage forCodePage(int codePage) {
        // Rejects numbers outside the unsigned 16-bit range before any lookup. For example -1 or
        // 70000 throw ArgumentOutOfRangeException.
        if (codePage < 0 || codePage > 0xFFFF)
            throw new app.arrays.ArgumentOutOfRangeException("codepage", "Valid values are between 0 and 65535, inclusive.");
        CodePage lpEncoding;
        CodePageRecord record;
        // The first lookup takes the lock only for the map read, so a hit returns without holding
        // it.
        synchronized (lock) {
            lpEncoding = cache.get(codePage);
        }
        if (lpEncoding != null) return lpEncoding;
        // The second check under the lock covers another thread that may have cached the same
        // number between the two lock sections.
        synchronized (lock) {
            lpEncoding = cache.get(codePage);
            if (lpEncoding != null) return lpEncoding;
            switch (codePage) {
                // Zero means the platform default, resolved through defaultCodePage; that call
                // re-enters the lock this thread already holds.
                case 0:
                    return defaultCodePage();
                // These numbers are rejected explicitly rather than falling through to the record
                // lookup.
                case 1:
                case 2:
                case 3:
                case 42:
                    throw new app.arrays.OutOfRangeException(codePage + " is not a supported code page.");
                // The unicode, Latin-1 and ASCII numbers delegate to their singleton getters,
                // which cache the instance they create.
                case 65001: return utf8();
                case 28591: return latin1();
                case 20127: return ascii();
                case 1200: return unicodeLe();
                case 1201: return unicodeBe();
                case 65000: return utf7();
                case 12000: return utf32Le();
                case 12001: return utf32Be();
                // From here to 54936, each listed number builds a new codec on every call and does
                // not store it in cache. Callers therefore get a distinct object each time, and
                // equals compares them by number, options and error action.
                case 37: return new Cp37Codec(); // IBM EBCDIC US-Canada
                case 437: return new Cp437Codec(); //USA
                case 500: return new Cp500Codec(); // IBM EBCDIC International
                case 708: return new Cp708Codec(); // Arabic (ASMO 708)
                case 720: return new Cp720Codec(); // Arabic (DOS)
                case 737: return new Cp737Codec(); // Greek (DOS)
                case 775: return new Cp775Codec(); // Baltic (DOS)
                case 850: return new Cp850Codec(); // Western European (DOS)
                case 852: return new Cp852Codec(); // Central European (DOS)
                case 855: return new Cp855Codec(); // OEM Cyrillic
                case 857: return new Cp857Codec(); // Turkish (DOS)
                case 858: return new Cp858Codec(); // OEM Multilingual Latin 1
                case 860: return new Cp860Codec(); // Portuguese (DOS)
                case 861: return new Cp861Codec(); // Icelandic (DOS)
                case 862: return new Cp862Codec(); // Hebrew (DOS)
                case 863: return new Cp863Codec(); // French Canadian (DOS)
                case 864: return new Cp864Codec(); // Arabic (864)
                case 865: return new Cp865Codec(); // Nordic (DOS)
                case 866: return new Cp866Codec(); // Cyrillic (DOS)
                case 869: return new Cp869Codec(); // Modern Greek (DOS)
                case 870: return new Cp870Codec(); // IBM EBCDIC Multilingual/ROECE (Latin-2)
                case 874: return new Cp874Codec(); // Thai (Windows)
                case 875: return new Cp875Codec(); // IBM EBCDIC Greek Modern
                case 932: return new Cp932Codec(); //Japanese1 (Shift-JIS)
                case 10029: return new MacCentralEuropeCodec();
                case 936: return new Cp936Codec();
                case 10082: return new MacCroatianCodec();
                case 10000: return new MacRomanCodec();
                case 10007: return new MacCyrillicCodec();
                case 10081: return new MacTurkishCodec();
                case 10079: return new MacIcelandCodec(); //mac iceland
                case 10001: return new MacJapaneseCodec();
                case 10003: return new MacKoreanCodec(); //korean mac
                case 10010: return new MacRomaniaCodec();
                case 10017: return new MacUkraineCodec();
                case 10021: return new MacThaiCodec();
                case 949: return new Cp949Codec(); //korean
                case 950: return new Cp950Codec();//Taiwan, HongKong SAR
                case 21025: return new Cp21025Codec(); // IBM EBCDIC Cyrillic Serbian-Bulgarian
                case 1026: return new Cp1026Codec(); // IBM EBCDIC Turkish (Latin-5)
                case 1047: return new Cp1047Codec(); // IBM EBCDIC Latin 1/Open System
                case 1140: return new Cp1140Codec(); // IBM EBCDIC US-Canada (037 + Euro symbol)
                case 1141: return new Cp1141Codec(); // IBM EBCDIC Germany (20273 + Euro symbol)
                case 1142: return new Cp1142Codec(); // IBM EBCDIC Denmark-Norway (20277 + Euro symbol)
                case 1143: return new Cp1143Codec(); // IBM EBCDIC Finland-Sweden (20278 + Euro symbol)
                case 1144: return new Cp1144Codec(); // IBM EBCDIC Italy (20280 + Euro symbol)
                case 1145: return new Cp1145Codec(); // IBM EBCDIC Latin America-Spain (20284 + Euro symbol)
                case 1146: return new Cp1146Codec(); // IBM EBCDIC United Kingdom (20285 + Euro symbol)
                case 1147: return new Cp1147Codec(); // IBM EBCDIC France (20297 + Euro symbol)
                case 1148: return new Cp1148Codec(); // IBM EBCDIC International (500 + Euro symbol)
                case 1149: return new Cp1149Codec(); // IBM EBCDIC Icelandic (20871 + Euro symbol)
                case 1250: return new Cp1250Codec(); // Central European (Windows)
                case 1251: return new Cp1251Codec(); // Cyrillic (Windows)
                case 1252: return new Cp1252Codec(); // Western European (Windows)
                case 1253: return new Cp1253Codec(); // Greek (Windows)
                case 1254: return new Cp1254Codec(); // Turkish (Windows)
                case 1255: return new Cp1255Codec(); // Hebrew (Windows)
                case 1256: return new Cp1256Codec(); // Arabic (Windows)
                case 1257: return new Cp1257Codec(); // Baltic (Windows)
                case 1258: return new Cp1258Codec(); // Vietnamese (Windows)
                case 1361: return new Cp1361Codec(); // Korean (Johab)
                case 10004: return new MacArabicCodec(); // Arabic (Mac)
                case 10005: return new MacHebrewCharset(); // Hebrew (Mac)
                case 10006: return new SingleByteCharset(); // Greek (Mac)
                case 10002: return new MacChineseTradCodec(); // Chinese Traditional (Mac)
                case 10008: return new MacChineseSimpCodec(); // Chinese Simplified (Mac)
                case 20000: return new Cp20000Codec(); // CNS Taiwan (Chinese Traditional)
                case 20001: return new Cp20001Codec(); // TCA Taiwan
                case 20002: return new Cp20002Codec(); // ETEN Taiwan (Chinese Traditional)
                case 20003: return new Cp20003Codec(); // IBM5550 Taiwan
                case 20004: return new Cp20004Codec(); // TeleText Taiwan
                case 20005: return new Cp20005Codec(); // Wang Taiwan
                case 20105: return new Ia5Codec(); // IA5 (IRV International Alphabet No. 5, 7-bit)
                case 20106: return new Cp20106Codec(); // IA5 German (7-bit)
                case 20107: return new Cp20107Codec(); // IA5 Swedish (7-bit)
                case 20108: return new Cp20108Codec(); // IA5 Norwegian (7-bit)
                case 20261: return new Cp20261Codec(); // T.61
                case 20269: return new Cp20269Codec(); // ISO 6937 Non-Spacing Accent
                case 20273: return new Cp20273Codec(); // IBM EBCDIC Germany
                case 20277: return new Cp20277Codec(); // IBM EBCDIC Denmark-Norway
                case 20278: return new Cp20278Codec(); // IBM EBCDIC Finland-Sweden
                case 20280: return new Cp20280Codec(); // IBM EBCDIC Italy
                case 20284: return new Cp20284Codec(); // IBM EBCDIC Latin America-Spain
                case 20285: return new Cp20285Codec(); // IBM EBCDIC United Kingdom
                case 20290: return new Cp20290Codec(); // IBM EBCDIC Japanese Katakana Extended
                case 20297: return new Cp20297Codec(); // IBM EBCDIC France
                case 20420: return new Cp20420Codec(); // IBM EBCDIC Arabic
                case 20423: return new Cp20423Codec(); // IBM EBCDIC Greek
                case 20424: return new Cp20424Codec(); // IBM EBCDIC Hebrew
                case 20833: return new Cp20833Codec(); // IBM EBCDIC Korean Extended
                case 20838: return new Cp20838Codec(); // IBM EBCDIC Thai
                case 20866: return new Cp20866Codec(); // Russian (KOI8-R)
                case 20871: return new FullwidthSingleByteEncoding(); // IBM EBCDIC Icelandic
                case 20880: return new CodePageConverter(); // IBM EBCDIC Cyrillic Russian
                case 20905: return new Cp20905Codec(); // IBM EBCDIC Turkish
                case 20924: return new Cp20924Codec(); // IBM Latin-1
                case 20932: return new Cp20932Codec(); // Japanese (EUC-JP)
                case 20936: return new Cp20936Codec(); // Chinese Simplified (GB2312-80)
                case 20949: return new Cp20949Codec(); // Korean Wansung
                case 21866: return new Cp21866Codec(); // Ukrainian (KOI8-U)
                case 28592: return new Cp28592Codec(); // Central European (ISO)
                case 28593: return new Cp28593Codec(); // Latin 3 (ISO)
                case 28594: return new Cp28594Codec(); // Baltic(ISO)
                case 28595: return new Cp28595Codec(); // Cyrillic (ISO)
                case 28596: return new Cp28596Codec(); // Arabic (ISO)
                case 28597: return new Cp28597Codec(); // Greek (ISO)
                case 28598: return new Cp28598Codec(); // Hebrew (ISO-Visual)
                case 28599: return new Cp28599Codec(); // Turkish (ISO)
                case 28603: return new Cp28603Codec(); // Estonian (ISO)
                case 28605: return new Cp28605Codec(); // Latin 9 (ISO)
                case 29001: return new Cp29001Codec();
                case 38598: return new Cp38598Codec(); // Hebrew (ISO-Logical)
                case 50220: return new Cp50220Codec();
                case 50221: return new Cp50221Codec();
                case 50222: return new Cp50222Codec();
                case 50225: return new Cp50225Codec();
                case 51936: return new Cp51936Codec(); // Chinese Simplified (EUC)
                case 51949: return new Cp51949Codec(); // Korean (EUC)
                case 51932: return new EucJpCodec(); // Japanese (EUC)
                case 50227: return new Cp50227Codec(); // ISO 2022 Simplified Chinese
                case 52936: return new DbcsCodec(); // Chinese Simplified (HZ)
                case 57002: return new Cp57002Codec(); // ISCII Devanagari
                case 57003: return new Cp57003Codec(); // ISCII Bengali
                case 57004: return new Cp57004Codec(); // ISCII Tamil
                case 57005: return new Cp57005Codec(); // ISCII Telugu
                case 57006: return new EscapeCharset(); // ISCII Assamese
                case 57007: return new Cp57007Codec(); // ISCII Oriya
                case 57008: return new DbcsReplacingCodec(); // ISCII Kannada
                case 57009: return new Cp57009Codec(); // ISCII Malayalam
                case 57010: return new Cp57010Codec(); // ISCII Gujarati
                case 57011: return new Cp57011Codec(); // ISCII Punjabi
                // Takes its own class instead of a code-page codec class.
                case 54936:
                    return new Gb18030Encoding();
                default:
                    break;
            }
            // Reached only for numbers with no case above. A record registered for the number
            // yields a generic record-driven codec.
            record = recordByCodePage.get(codePage);
            // A number in range that has neither a case nor a record, for example 4, ends here
            // with UnsupportedMethodException.
            if (record == null)
                throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", codePage));
            // Only these record-driven codecs are cached by this method, so the next request for
            // the same number takes the fast path.
            lpEncoding = new RecordBasedCodec(record);
            cache.put(codePage, lpEncoding);
        }
        return lpEncoding;
    }

    /**
     * Returns the assigned charset for this CodePage.
     */
    public static Charset toCharset(CodePage cp) {
        // A null code page yields null instead of an exception.
        if (cp == null) return null;
        // Returns the charset resolved on an earlier call, so Charset.forName runs at most once
        // per instance unless two threads race on the first call.
        if (cp.charset != null) return cp.charset;
        try {
            // Resolves the Java name in the record and stores the result in the instance in the
            // same expression.
            return cp.charset = Charset.forName(cp.codeData.getJavaName());
        }
        catch (IllegalArgumentException e) {
            // Charset.forName signals both illegal and unsupported names with
            // IllegalArgumentException subclasses. Both are wrapped here with the code page number
            // for context.
            throw new IllegalStateException("Encoding missed in java CodePage:" + cp.getCodePage(), e);
        }
    }

    /**
     * Returns the UTF-16 little endian instance.
     */
    public static CodePage unicodeLe() {
        // Lazily builds the little-endian UTF-16 codec and caches it under 1200, the number the
        // "utf_16" and "unicode" aliases map to.
        if (unicodeLeInstance == null) {
            synchronized (lock) {
                if (unicodeLeInstance == null) {
                    unicodeLeInstance = new Utf16Codec(false, true);
                    cache.put(1200, unicodeLeInstance);
                }
            }
        }
        return unicodeLeInstance;
    }

    /**
     * Returns a CodePage instance associated with the persisted name.
     * @param charsetName The string name of this code page.
     * @return The instance associated with charsetName.
     */
    public static CodePage forName(String charsetName) {
        // Null and empty names are refused with OutOfRangeException rather than
        // NullArgumentException.
        if (charsetName == null || charsetName.length() <= 0)
            throw new app.arrays.OutOfRangeException("The argument cannot be null or empty string.\r\n" + "Parameter name: charsetName");
        Object[] table = aliasTable;
        final int tableLength = table.length;
        int codePage = 0;
        // Tracks the most recent Integer while scanning, so a matching alias resolves to the code
        // page that precedes it. For example "US-ASCII" becomes "us_ascii", which follows 20127,
        // so ascii() is returned.
        for (int n = 0; n < tableLength; n++) {
            final Object current = table[n];
            if (current instanceof Integer)
                codePage = (Integer) current;
            else if (((java.lang.String)current).equals(charsetName.toLowerCase().replace('-', '_'))) {
                return forCodePage(codePage);
            }
        }
        // When the short table has no match, the record's web name is tried next, ignoring case.
        CodePageRecord record = nameToRecord.get(charsetName);
        if (record != null)
            codePage = record.getCodePage();
        else {
            // Last resort is the alias index built from codePageNames. For example "cp850" maps to
            // 850 and yields a new Cp850Codec. An unknown name throws OutOfRangeException.
            if (!nameToCodePage.containsKey(charsetName))
                throw new app.arrays.OutOfRangeException(app.arrays.StringHelper.formatMessage("'{0}' is not a supported encoding", charsetName));
            codePage = nameToCodePage.get(charsetName);
        }
        // Every successful path ends in forCodePage, so caching and singleton rules apply the same
        // way as for lookup by number.
        return forCodePage(codePage);
    }

    /**
     * Returns the UTF-32 big endian instance.
     */
    public static CodePage utf32Be() {
        // Lazily builds the big-endian UTF-32 codec and caches it under 12001.
        if (utf32BeInstance == null) {
            synchronized (lock) {
                if (utf32BeInstance == null) {
                    utf32BeInstance = new Utf32Codec(true, true);
                    cache.put(12001, utf32BeInstance);
                }
            }
        }
        return utf32BeInstance;
    }

    /**
     * Returns the UTF-32 little endian instance.
     */
    public static CodePage utf32Le() {
        // Lazily builds the little-endian UTF-32 codec and caches it under 12000, the number the
        // "utf_32" alias maps to.
        if (utf32LeInstance == null) {
            synchronized(lock) {
                if (utf32LeInstance == null) {
                    utf32LeInstance = new Utf32Codec(false, true);
                    cache.put(12000, utf32LeInstance);
                }
            }
        }
        return utf32LeInstance;
    }

    /**
     * Returns the error action associated with this codePage.
     */
    public CodingErrorAction2 getErrorAction() { return errorAction; }

    /**
     * Replaces this instance's options. Any DefaultDecoder already created keeps whatever it
     * copied at construction.
     */
    public void setOptions(CodecOptions options) {
        // The read-only check runs first, so calling setOptions(null) on a read-only instance
        // raises InvalidStateException, not NullArgumentException.
        if (isReadOnly()) throw new app.arrays.InvalidStateException("This " + "Encoding is readonly.");
        if (options == null) throw new app.arrays.NullArgumentException();
        this.options = options;
    }

    /**
     * @param chars An array of unicode char.
     * @return An array of bytes encoded using this CodePage instance.
     */
    public byte[] encode(char[] chars) {
        // Sizes the result with getByteCount and then fills it, so the two subclass methods must
        // agree on the byte count. A null array fails with NullPointerException at chars.length.
        byte[] ret = new byte[getByteCount(chars, 0, chars.length)];
        encodeInto(chars, 0, chars.length, ret, 0);
        return ret;
    }

    /**
     * Must return exactly the number of bytes encodeInto writes for the same range, because encode
     * and encodeRange allocate arrays of that length.
     */
    public abstract int getByteCount(char[] chars, int index, int count);

    /**
     * Returns this code page's name
     */
    public String getEncodingName() { return encodingName; }

    /**
     * Writes into a caller-supplied array starting at byteIndex. The inherited helpers discard the
     * returned count and rely on getByteCount instead.
     */
    public abstract int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex);

    /**
     * Returns a resulting String from a range of provided bytes for decoding.
     */
    public String getString(byte[] bytes, int index, int count) {
        // No null check here; decodeRange passes the arguments straight to getCharCount and
        // decodeInto.
        return app.arrays.StringHelper.fromCharArray(decodeRange(bytes, index, count));
    }

    /**
     * Read by setOptions to decide whether options may change.
     */
    public boolean isReadOnly() { return readOnly; }

    /**
     * Returns a resulting String from the decoded provided array of bytes.
     */
    public String getString(byte[] bytes) {
        // Rejects null explicitly, then decodes the full array through the ranged overload.
        if(bytes == null) throw new app.arrays.NullArgumentException("bytes");
        return getString(bytes, 0, bytes.length);
    }

    /**
     * Must produce exactly the number of chars getCharCount reports for the same range, since
     * decode and decodeRange size their arrays from it.
     */
    public abstract int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    /**
     * Returns a java decoder for this code page that replaces bad input with '?'.
     */
    protected final CharsetDecoder createDecoder() {
        // Builds a JDK decoder for the record's Java charset. toCharset throws
        // IllegalStateException when that charset is unavailable.
        CharsetDecoder decoder = CodePage.toCharset(this).newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        // Malformed and unmappable input both become "?" rather than raising an exception.
        decoder.replaceWith("?");
        return decoder;
    }

    /**
     * Decode the provided bytes into a *newly* allocated char array.
     */
    public char[] decode(byte[] bytes) {
        // Null is rejected explicitly, unlike decodeRange.
        if (bytes == null) throw new app.arrays.NullArgumentException("bytes");
        // The array length comes from getCharCount over the whole input, and decodeInto then fills
        // it from index 0.
        char[] chars = new char[getCharCount(bytes, 0, bytes.length)];
        this.decodeInto(bytes, 0, bytes.length, chars, 0);
        return chars;
    }

    /**
     * Returns an array of bytes encoded using this CodePage object
     * given a range within the provided array of char to encode.
     */
    public byte[] encodeRange(char[] chars, int charIndex, int charCount) {
        // The output always starts at index 0, whatever charIndex is, and has exactly the length
        // getByteCount reports for the range.
        byte[] ret = new byte[getByteCount(chars, charIndex, charCount)];
        encodeInto(chars, charIndex, charCount, ret, 0);
        return ret;
    }

    /**
     * Encodes the provided String into a newly allocated array of bytes.
     */
    public byte[] getBytes(String s) {
        // Converts the whole string to chars and encodes all of them.
        if (s == null) throw new app.arrays.NullArgumentException("s");
        char[] chars = app.arrays.StringHelper.toCharArray(s);
        return encodeRange(chars, 0, chars.length);
    }

    /**
     * Scales by the JDK decoder's maximum chars per byte and truncates toward zero. For a charset
     * reporting 1.0, 10 bytes give 10. A new decoder is created on every call.
     */
    public int getMaxCharCount(int byteCount) {
        return (int) (byteCount * createDecoder().maxCharsPerByte());
    }

    /**
     * Returns a separate copy of this code page, given this instance's flags, state and data.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Uses Object.clone, so the result is a new object of this instance's own class and never
        // a shared cached instance.
        CodePage copy = (CodePage) super.clone();
        // Copies this instance's flags, read-only state, charset and record onto the returned
        // object.
        copy.flags = flags;
        copy.readOnly = readOnly;
        copy.charset = charset;
        copy.codeData = codeData;
        return copy;
    }

    /**
     * A copy of this code page, as clone makes it.
     */
    @Override
    public Object getValue() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new app.arrays.InvalidStateException(e.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a CodePage, including null, becomes null here and makes the result
        // false.
        CodePage other;
        if (o instanceof CodePage) {
            other = (CodePage) o;
        } else {
            other = null;
        }
        // Two instances are equal only when number, options and error action all match. So a UTF-8
        // codec with replaced options differs from one with the default unicode options.
        return other != null && codePage == other.codePage
                && app.arrays.ObjectHelper.objectEquals(getOptions(), other.getOptions())
                && app.arrays.ObjectHelper.objectEquals(getErrorAction(), other.getErrorAction());
    }

    @Override
    public int hashCode() {
        // Hashes the record alone. Instances built through the no-argument constructor need
        // codeData set before they are hashed.
        return codeData.hashCode();
    }

    /**
     * Returns a newly created decoder working on this CodePage.
     */
    public ByteDecoder getDecoder() {
        // A new decoder on every call; it copies this instance's options at creation time.
        return new DefaultDecoder(this);
    }

    /**
     * Null for instances made by the no-argument constructor until setOptions or setHandlers sets
     * it.
     */
    public CodecOptions getOptions() {
        return options;
    }

    /**
     * Must match the number of chars decodeInto writes for the same byte range.
     */
    public abstract int getCharCount(byte[] bytes, int index, int count);

    /**
     * Returns the bytes written before encoded data; none by default.
     */
    public byte[] getPreamble() {
        // A fresh empty array on each call, so callers may modify it without affecting other
        // callers.
        return new byte[0];
    }

    /**
     * Returns this code page
     */
    public int getCodePage() { return codePage; }

    /**
     * Decode a range of bytes into a *newly* allocated array of unicode char.
     */
    public char[] decodeRange(byte[] bytes, int index, int count) {
        // The result holds exactly getCharCount chars for the range. decodeInto starts writing at
        // index 0, not at the byte index.
        char[] chars = new char[getCharCount(bytes, index, count)];
        this.decodeInto(bytes, index, count, chars, 0);
        return chars;
    }

    /**
     * Encode the provided String instance into the provided array of bytes.
     */
    public int encodeString(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // charIndex and charCount index into the string's chars. The bytes are written into the
        // caller's array from byteIndex, and the count encodeInto returns is passed back.
        if (s == null) throw new app.arrays.NullArgumentException("s");
        return encodeInto(app.arrays.StringHelper.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }

    /**
     * Returns a newly created encoder working on this CodePage.
     */
    public CharEncoder getEncoder() {
        return new DefaultEncoder(this);
    }

    public int getMaxByteCount(int charCount) {
        // Builds a JDK encoder for the record's Java charset, so an unavailable charset throws
        // IllegalStateException here too.
        CharsetEncoder encoder = CodePage.toCharset(this).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPLACE);
        encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        // Scales by the encoder's maximum bytes per char and truncates. For a charset reporting
        // 3.0, 4 chars give 12.
        return (int) (charCount * encoder.maxBytesPerChar());
    }

    /**
     * Final so subclasses can fill either handler after construction. A null argument keeps the
     * current value instead of clearing it.
     */
    protected final void setHandlers(CodingErrorAction2 errorAction, CodecOptions options) {
        if (errorAction != null)
            this.errorAction = errorAction;
        if (options != null)
            this.options = options;
    }

    /**
     * Decoder delegating to the counting and decoding methods of its CodePage.
     */
    static final class DefaultDecoder extends ByteDecoder {
        /**
         * The code page whose count and decode methods this decoder forwards to.
         */
        private CodePage encoding;

        /**
         * Copies the code page's options into the decoder only when they are set. Otherwise the
         * decoder keeps the options ByteDecoder already has.
         */
        public DefaultDecoder(CodePage encoding) {
            this.encoding = encoding;
            CodecOptions options = encoding.getOptions();
            if (options != null) {
                setReplacement(options);
            }
        }

        /**
         * Final forwarding keeps the count the decoder reports identical to what the code page
         * reports.
         */
        @Override
        public final int decodeChunk(byte[] bytes, int index, int count) {
            return encoding.getCharCount(bytes, index, count);
        }

        /**
         * Forwards the whole range to the code page, so decoding results match CodePage.decodeInto
         * exactly.
         */
        @Override
        public final int decodeLoop(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
            return encoding.decodeInto(bytes, byteIndex, byteCount, chars, charIndex);
        }
    }

    /**
     * Encoder delegating to the counting and encoding methods of its CodePage.
     */
    static final class DefaultEncoder extends CharEncoder {
        private CodePage encoding;

        public DefaultEncoder(CodePage encoding) {
            this.encoding = encoding;
        }

        @Override
        public final int encode(char[] chars, int charIndex, int charCount, boolean endChunk) {
            return encoding.getByteCount(chars, charIndex, charCount);
        }

        @Override
        public final int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean endChunk) {
            return encoding.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
        }
    }
}
