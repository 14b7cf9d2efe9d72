/*
 * One registered code page: its number, its web name, the name of the Java charset that does its
 * conversions, and its display name. values() lists every code page CodePage knows; a code page
 * whose charset the Java runtime lacks still has its record, and CodePage.toCharset reports the
 * missing charset when such a page is used. Unicode pages are those numbered 1200, 1201, 12000,
 * 12001, 65000 and 65001; a page is single-byte when its charset encodes every char as one byte.
 */
package app.arrays.encoding;

import java.nio.charset.Charset;

/**
 * Records exist only as the rows of RECORDS, since the constructor is private; fromCodePage and
 * values() hand out those same objects, so a record can be compared by identity and its cached
 * single-byte flag is seen by every caller.
 */
public final class CodePageRecord {

    /**
     * Rows are in ascending code page order and no number appears twice, so fromCodePage finds at
     * most one row. Several rows share a Java charset: 708 and 28596 both use ISO-8859-6, and
     * 20932 and 51932 both use EUC-JP. Such rows differ only in number and names and give the same
     * isSingleByte answer.
     */
    private static final CodePageRecord[] RECORDS = {
        new CodePageRecord(37, "ebcdic-cp-us", "IBM037", "IBM EBCDIC US-Canada"),
        new CodePageRecord(437, "ibm437", "IBM437", "USA"),
        new CodePageRecord(500, "ibm500", "IBM500", "IBM EBCDIC International"),
        new CodePageRecord(708, "asmo-708", "ISO-8859-6", "Arabic (ASMO 708)"),
        new CodePageRecord(720, "dos-720", "dos-720", "Arabic (DOS)"),
        new CodePageRecord(737, "ibm737", "x-IBM737", "Greek (DOS)"),
        new CodePageRecord(775, "ibm775", "IBM775", "Baltic (DOS)"),
        new CodePageRecord(850, "ibm850", "IBM850", "Western European (DOS)"),
        new CodePageRecord(852, "ibm852", "IBM852", "Central European (DOS)"),
        new CodePageRecord(855, "ibm855", "IBM855", "OEM Cyrillic"),
        new CodePageRecord(857, "ibm857", "IBM857", "Turkish (DOS)"),
        new CodePageRecord(858, "ibm00858", "IBM00858", "OEM Multilingual Latin 1"),
        new CodePageRecord(860, "ibm860", "IBM860", "Portuguese (DOS)"),
        new CodePageRecord(861, "ibm861", "IBM861", "Icelandic (DOS)"),
        new CodePageRecord(862, "dos-862", "IBM862", "Hebrew (DOS)"),
        new CodePageRecord(863, "ibm863", "IBM863", "French Canadian (DOS)"),
        new CodePageRecord(864, "ibm864", "IBM864", "Arabic (864)"),
        new CodePageRecord(865, "ibm865", "IBM865", "Nordic (DOS)"),
        new CodePageRecord(866, "cp866", "IBM866", "Cyrillic (DOS)"),
        new CodePageRecord(869, "ibm869", "IBM869", "Modern Greek (DOS)"),
        new CodePageRecord(870, "cp870", "IBM870", "IBM EBCDIC Multilingual/ROECE (Latin-2)"),
        new CodePageRecord(874, "windows-874", "x-windows-874", "Thai (Windows)"),
        new CodePageRecord(875, "x-ebcdic-greekmodern", "x-IBM875", "IBM EBCDIC Greek Modern"),
        new CodePageRecord(932, "shift_jis", "windows-31j", "Japanese1 (Shift-JIS)"),
        new CodePageRecord(936, "gb2312", "GBK", "Chinese Simplified (GB2312)"),
        new CodePageRecord(949, "ks_c_5601-1987", "x-windows-949", "korean"),
        new CodePageRecord(950, "big5", "x-windows-950", "Taiwan, HongKong SAR"),
        new CodePageRecord(1026, "cp1026", "IBM1026", "IBM EBCDIC Turkish (Latin-5)"),
        new CodePageRecord(1047, "ibm01047", "IBM1047", "IBM EBCDIC Latin 1/Open System"),
        new CodePageRecord(1140, "x-ebcdic-cp-us-euro", "IBM01140", "IBM EBCDIC US-Canada (037 + Euro symbol)"),
        new CodePageRecord(1141, "x-ebcdic-germany-euro", "IBM01141", "IBM EBCDIC Germany (20273 + Euro symbol)"),
        new CodePageRecord(1142, "x-ebcdic-denmarknorway-euro", "IBM01142", "IBM EBCDIC Denmark-Norway (20277 + Euro symbol)"),
        new CodePageRecord(1143, "x-ebcdic-finlandsweden-euro", "IBM01143", "IBM EBCDIC Finland-Sweden (20278 + Euro symbol)"),
        new CodePageRecord(1144, "x-ebcdic-italy-euro", "IBM01144", "IBM EBCDIC Italy (20280 + Euro symbol)"),
        new CodePageRecord(1145, "x-ebcdic-spain-euro", "IBM01145", "IBM EBCDIC Latin America-Spain (20284 + Euro symbol)"),
        new CodePageRecord(1146, "x-ebcdic-uk-euro", "IBM01146", "IBM EBCDIC United Kingdom (20285 + Euro symbol)"),
        new CodePageRecord(1147, "x-ebcdic-france-euro", "IBM01147", "IBM EBCDIC France (20297 + Euro symbol)"),
        new CodePageRecord(1148, "x-ebcdic-international-euro", "IBM01148", "IBM EBCDIC International (500 + Euro symbol)"),
        new CodePageRecord(1149, "x-ebcdic-icelandic-euro", "IBM01149", "IBM EBCDIC Icelandic (20871 + Euro symbol)"),
        new CodePageRecord(1200, "unicode", "UTF-16LE", "Unicode"),
        new CodePageRecord(1201, "unicodefffe", "UTF-16BE", "Unicode (Big-Endian)"),
        new CodePageRecord(1250, "windows-1250", "windows-1250", "Central European (Windows)"),
        new CodePageRecord(1251, "windows-1251", "windows-1251", "Cyrillic (Windows)"),
        new CodePageRecord(1252, "windows-1252", "windows-1252", "Western European (Windows)"),
        new CodePageRecord(1253, "windows-1253", "windows-1253", "Greek (Windows)"),
        new CodePageRecord(1254, "windows-1254", "windows-1254", "Turkish (Windows)"),
        new CodePageRecord(1255, "windows-1255", "windows-1255", "Hebrew (Windows)"),
        new CodePageRecord(1256, "windows-1256", "windows-1256", "Arabic (Windows)"),
        new CodePageRecord(1257, "windows-1257", "windows-1257", "Baltic (Windows)"),
        new CodePageRecord(1258, "windows-1258", "windows-1258", "Vietnamese (Windows)"),
        new CodePageRecord(1361, "johab", "x-Johab", "Korean (Johab)"),
        new CodePageRecord(10000, "macintosh", "x-MacRoman", "Western European (Mac)"),
        new CodePageRecord(10001, "x-mac-japanese", "x-mac-japanese", "Japanese (Mac)"),
        new CodePageRecord(10002, "x-mac-chinesetrad", "x-mac-chinesetrad", "Chinese Traditional (Mac)"),
        new CodePageRecord(10003, "x-mac-korean", "x-mac-korean", "korean mac"),
        new CodePageRecord(10004, "x-mac-arabic", "x-MacArabic", "Arabic (Mac)"),
        new CodePageRecord(10005, "x-mac-hebrew", "x-MacHebrew", "Hebrew (Mac)"),
        new CodePageRecord(10006, "x-mac-greek", "x-MacGreek", "Greek (Mac)"),
        new CodePageRecord(10007, "x-mac-cyrillic", "x-MacCyrillic", "Cyrillic (Mac)"),
        new CodePageRecord(10008, "x-mac-chinesesimp", "x-mac-chinesesimp", "Chinese Simplified (Mac)"),
        new CodePageRecord(10010, "x-mac-romanian", "x-MacRomania", "Romanian (Mac)"),
        new CodePageRecord(10017, "x-mac-ukrainian", "x-MacUkraine", "Ukrainian (Mac)"),
        new CodePageRecord(10021, "x-mac-thai", "x-MacThai", "Thai (Mac)"),
        new CodePageRecord(10029, "x-mac-ce", "x-MacCentralEurope", "Central European (Mac)"),
        new CodePageRecord(10079, "x-mac-icelandic", "x-MacIceland", "mac iceland"),
        new CodePageRecord(10081, "x-mac-turkish", "x-MacTurkish", "Turkish (Mac)"),
        new CodePageRecord(10082, "x-mac-croatian", "x-MacCroatian", "Croatian (Mac)"),
        new CodePageRecord(12000, "utf-32", "UTF-32LE", "Unicode (UTF-32)"),
        new CodePageRecord(12001, "utf-32be", "UTF-32BE", "Unicode (UTF-32 Big-Endian)"),
        new CodePageRecord(20000, "x-chinese-cns", "x-chinese-cns", "CNS Taiwan (Chinese Traditional)"),
        new CodePageRecord(20001, "x-cp20001", "x-cp20001", "TCA Taiwan"),
        new CodePageRecord(20002, "x-Chinese-Eten", "x-Chinese-Eten", "ETEN Taiwan (Chinese Traditional)"),
        new CodePageRecord(20003, "x-cp20003", "x-cp20003", "IBM5550 Taiwan"),
        new CodePageRecord(20004, "x-cp20004", "x-cp20004", "TeleText Taiwan"),
        new CodePageRecord(20005, "x-cp20005", "x-cp20005", "Wang Taiwan"),
        new CodePageRecord(20105, "x-IA5", "x-IA5", "IA5 (IRV International Alphabet No. 5, 7-bit)"),
        new CodePageRecord(20106, "x-IA5-German", "x-IA5-German", "IA5 German (7-bit)"),
        new CodePageRecord(20107, "x-IA5-Swedish", "x-IA5-Swedish", "IA5 Swedish (7-bit)"),
        new CodePageRecord(20108, "x-IA5-Norwegian", "x-IA5-Norwegian", "IA5 Norwegian (7-bit)"),
        new CodePageRecord(20127, "us-ascii", "US-ASCII", "US-ASCII"),
        new CodePageRecord(20261, "x-cp20261", "x-cp20261", "T.61"),
        new CodePageRecord(20269, "x-cp20269", "x-cp20269", "ISO 6937 Non-Spacing Accent"),
        new CodePageRecord(20273, "x-EBCDIC-Germany", "IBM273", "IBM EBCDIC Germany"),
        new CodePageRecord(20277, "x-EBCDIC-DenmarkNorway", "IBM277", "IBM EBCDIC Denmark-Norway"),
        new CodePageRecord(20278, "x-EBCDIC-FinlandSweden", "IBM278", "IBM EBCDIC Finland-Sweden"),
        new CodePageRecord(20280, "x-EBCDIC-Italy", "IBM280", "IBM EBCDIC Italy"),
        new CodePageRecord(20284, "X-EBCDIC-Spain", "IBM284", "IBM EBCDIC Latin America-Spain"),
        new CodePageRecord(20285, "x-EBCDIC-UK", "IBM285", "IBM EBCDIC United Kingdom"),
        new CodePageRecord(20290, "x-EBCDIC-JapaneseKatakana", "IBM290", "IBM EBCDIC Japanese Katakana Extended"),
        new CodePageRecord(20297, "IBM297", "IBM297", "IBM EBCDIC France"),
        new CodePageRecord(20420, "IBM420", "IBM420", "IBM EBCDIC Arabic"),
        new CodePageRecord(20423, "x-EBCDIC-Greek", "x-EBCDIC-Greek", "IBM EBCDIC Greek"),
        new CodePageRecord(20424, "x-EBCDIC-Hebrew", "IBM424", "IBM EBCDIC Hebrew"),
        new CodePageRecord(20833, "x-EBCDIC-KoreanExtended", "x-IBM833", "IBM EBCDIC Korean Extended"),
        new CodePageRecord(20838, "x-EBCDIC-Thai", "IBM-Thai", "IBM EBCDIC Thai"),
        new CodePageRecord(20866, "koi8-r", "KOI8-R", "Russian (KOI8-R)"),
        new CodePageRecord(20871, "x-EBCDIC-Icelandic", "IBM871", "IBM EBCDIC Icelandic"),
        new CodePageRecord(20880, "x-EBCDIC-CyrillicRussian", "x-EBCDIC-CyrillicRussian", "IBM EBCDIC Cyrillic Russian"),
        new CodePageRecord(20905, "x-EBCDIC-Turkish", "x-EBCDIC-Turkish", "IBM EBCDIC Turkish"),
        new CodePageRecord(20924, "IBM00924", "IBM00924", "IBM Latin-1"),
        new CodePageRecord(20932, "EUC-JP", "EUC-JP", "Japanese (EUC-JP)"),
        new CodePageRecord(20936, "x-cp20936", "GB2312", "Chinese Simplified (GB2312-80)"),
        new CodePageRecord(20949, "x-cp20949", "EUC-KR", "Korean Wansung"),
        new CodePageRecord(21025, "x-EBCDIC-CyrillicSerbianBulgarian", "x-IBM1025", "IBM EBCDIC Cyrillic Serbian-Bulgarian"),
        new CodePageRecord(21866, "koi8-u", "KOI8-U", "Ukrainian (KOI8-U)"),
        new CodePageRecord(28591, "iso-8859-1", "ISO-8859-1", "Western European (ISO)"),
        new CodePageRecord(28592, "iso-8859-2", "ISO-8859-2", "Central European (ISO)"),
        new CodePageRecord(28593, "iso-8859-3", "ISO-8859-3", "Latin 3 (ISO)"),
        new CodePageRecord(28594, "iso-8859-4", "ISO-8859-4", "Baltic(ISO)"),
        new CodePageRecord(28595, "iso-8859-5", "ISO-8859-5", "Cyrillic (ISO)"),
        new CodePageRecord(28596, "iso-8859-6", "ISO-8859-6", "Arabic (ISO)"),
        new CodePageRecord(28597, "iso-8859-7", "ISO-8859-7", "Greek (ISO)"),
        new CodePageRecord(28598, "iso-8859-8", "ISO-8859-8", "Hebrew (ISO-Visual)"),
        new CodePageRecord(28599, "iso-8859-9", "ISO-8859-9", "Turkish (ISO)"),
        new CodePageRecord(28603, "ISO-8859-13", "ISO-8859-13", "Estonian (ISO)"),
        new CodePageRecord(28605, "iso-8859-15", "ISO-8859-15", "Latin 9 (ISO)"),
        new CodePageRecord(29001, "x-Europa", "x-Europa", "Europa"),
        new CodePageRecord(38598, "iso-8859-8-i", "ISO-8859-8", "Hebrew (ISO-Logical)"),
        new CodePageRecord(50220, "iso-2022-jp", "x-windows-50220", "Japanese (JIS)"),
        new CodePageRecord(50221, "csISO2022JP", "x-windows-50221", "Japanese (JIS-Allow 1 byte Kana)"),
        new CodePageRecord(50222, "_iso-2022-jp$SIO", "x-windows-iso2022jp", "Japanese (JIS-Allow 1 byte Kana - SO/SI)"),
        new CodePageRecord(50225, "iso-2022-kr", "ISO-2022-KR", "Korean (ISO)"),
        new CodePageRecord(50227, "x-cp50227", "x-ISO-2022-CN-GB", "ISO 2022 Simplified Chinese"),
        new CodePageRecord(51932, "x-euc", "EUC-JP", "Japanese (EUC)"),
        new CodePageRecord(51936, "EUC-CN", "GB2312", "Chinese Simplified (EUC)"),
        new CodePageRecord(51949, "euc-kr", "EUC-KR", "Korean (EUC)"),
        new CodePageRecord(52936, "hz-gb-2312", "hz-gb-2312", "Chinese Simplified (HZ)"),
        new CodePageRecord(54936, "GB18030", "GB18030", "Chinese Simplified (GB18030)"),
        new CodePageRecord(57002, "x-iscii-de", "x-ISCII91", "ISCII Devanagari"),
        new CodePageRecord(57003, "x-iscii-be", "x-iscii-be", "ISCII Bengali"),
        new CodePageRecord(57004, "x-iscii-ta", "x-iscii-ta", "ISCII Tamil"),
        new CodePageRecord(57005, "x-iscii-te", "x-iscii-te", "ISCII Telugu"),
        new CodePageRecord(57006, "x-iscii-as", "x-iscii-as", "ISCII Assamese"),
        new CodePageRecord(57007, "x-iscii-or", "x-iscii-or", "ISCII Oriya"),
        new CodePageRecord(57008, "x-iscii-ka", "x-iscii-ka", "ISCII Kannada"),
        new CodePageRecord(57009, "x-iscii-ma", "x-iscii-ma", "ISCII Malayalam"),
        new CodePageRecord(57010, "x-iscii-gu", "x-iscii-gu", "ISCII Gujarati"),
        new CodePageRecord(57011, "x-iscii-pa", "x-iscii-pa", "ISCII Punjabi"),
        new CodePageRecord(65000, "utf-7", "utf-7", "Unicode (UTF-7)"),
        new CodePageRecord(65001, "utf-8", "UTF-8", "Unicode (UTF-8)")
    };

    /**
     * The registered number and the only key fromCodePage matches on.
     */
    private final int codePage;
    /**
     * Also returned as the header and body names.
     */
    private final String webName;
    /**
     * The name handed to Charset. Nothing checks it when the table is built, so a name the runtime
     * lacks only shows when isSingleByte runs.
     */
    private final String javaName;
    /**
     * Human-readable display name; nothing here reads it except its getter.
     */
    private final String encodingName;
    /**
     * Boolean rather than boolean so null can mean not yet computed; it is read and written only
     * inside the synchronized isSingleByte.
     */
    private Boolean singleByte;

    /**
     * Private, so no record is made outside the table.
     */
    private CodePageRecord(int codePage, String webName, String javaName, String encodingName) {
        this.codePage = codePage;
        this.webName = webName;
        this.javaName = javaName;
        this.encodingName = encodingName;
    }

    public static CodePageRecord[] values() {
        // clone gives each caller a fresh array, so reordering or replacing its entries cannot
        // change RECORDS; the copy is shallow and holds the same record objects.
        return RECORDS.clone();
    }

    /**
     * Returns the record of the code page, or null when the number is not registered.
     */
    public static CodePageRecord fromCodePage(int codePage) {
        // A linear scan over the whole table on every call; a number not in it, such as 0 or a
        // negative value, ends the loop and yields null.
        for (CodePageRecord record : RECORDS) {
            if (record.codePage == codePage)
                return record;
        }
        return null;
    }

    /**
     * The getters return the constructor values unchanged and no setter exists, so a record never
     * changes apart from its cached single-byte flag.
     */
    public int getCodePage() {
        return codePage;
    }

    public String getWebName() {
        return webName;
    }

    public String getJavaName() {
        return javaName;
    }

    public String getEncodingName() {
        return encodingName;
    }

    /**
     * Header and body names both come from the web name, so the two getters always agree.
     */
    public String getHeaderName() {
        return webName;
    }

    public String getBodyName() {
        return webName;
    }

    /**
     * No flags are set for any record.
     */
    public int getFlags() {
        return 0;
    }

    public boolean isUnicode() {
        // Decided by number alone, not by the charset: 1200 (UTF-16LE) and 65001 (UTF-8) are
        // Unicode, while 20127 (US-ASCII) and 28591 (ISO-8859-1) are not.
        switch (codePage) {
            case 1200:
            case 1201:
            case 12000:
            case 12001:
            case 65000:
            case 65001:
                return true;
            default:
                return false;
        }
    }

    /**
     * synchronized so the cached flag is checked and set under one lock; concurrent first calls
     * compute it once, and later calls return the stored answer without touching Charset.
     */
    public synchronized boolean isSingleByte() {
        if (singleByte == null) {
            // Starts false, so an unknown or illegal charset name counts as not single-byte.
            boolean one = false;
            try {
                // isSupported guards forName, which would throw UnsupportedCharsetException for a
                // name the runtime lacks; an illegal name makes isSupported itself throw an
                // IllegalArgumentException, caught below.
                if (Charset.isSupported(javaName))
                    one = Charset.forName(javaName).newEncoder().maxBytesPerChar() == 1.0f;
            } catch (IllegalArgumentException e) {
                // an illegal or unsupported name: the page is not known to be single-byte
            }
            // Stored after the first completed attempt, including a false from an unsupported
            // name, so the charset lookup runs once per record.
            singleByte = one;
        }
        return singleByte;
    }

    // Replacement is done by the code page's own fallback handlers, not by a best-fit table.
    public boolean isFallback() {
        return false;
    }

    public boolean ignoresMark() {
        // No record ignores a byte order mark; the answer is fixed for every page.
        return false;
    }

    // Registered code pages are shared, so their settings are not changed in place.
    public boolean isReadOnly() {
        return true;
    }
}
