/*
 * Assigns each UTF-16 code unit a category number from 0 to 29 and answers character-class and
 * case questions from that number. getCategory first checks codePointCategories, which the static
 * initializer fills once through addRange and single puts. Otherwise it translates
 * Character.getType through mapUnicodeCategory. Predicates such as isNumber and isLetter test
 * ranges of the result. Case mapping has two forms: toUpper and toLower call Character directly,
 * while the Current and WithCulture variants go through a CultureInfo's TextInfo.
 */
package app.arrays;

import app.text.collation.CultureInfo;
import java.util.HashMap;
import java.util.Map;
import app.array2.StringUtil;

public final class CharCategories {
    // code points whose category differs from what java.lang.Character reports
    private static Map<Integer, Integer> codePointCategories = new HashMap<>();

    static {
        // Ranges load before the single entries below, so a single put for a code point already
        // inside a range replaces that range's value.
        addRange(2209, 2228, 4);
        addRange(3558, 3567, 8);
        addRange(5024, 5109, 0);
        addRange(5112, 5117, 1);
        addRange(5873, 5880, 4);
        addRange(6576, 6592, 4);
        addRange(6832, 6845, 5);
        addRange(7084, 7085, 5);
        addRange(7655, 7669, 5);
        addRange(8294, 8297, 15);
        addRange(8379, 8382, 26);
        addRange(8586, 8587, 28);
        addRange(9204, 9210, 28);
        addRange(11085, 11087, 28);
        addRange(11098, 11123, 28);
        addRange(11126, 11157, 28);
        addRange(11160, 11193, 28);
        addRange(11197, 11208, 28);
        addRange(11210, 11217, 28);
        addRange(11244, 11247, 28);
        addRange(11836, 11839, 24);
        addRange(40909, 40917, 4);
        addRange(42900, 42901, 1);
        addRange(42923, 42925, 0);
        addRange(42928, 42935, 0);
        addRange(43488, 43492, 4);
        addRange(43495, 43503, 4);
        addRange(43504, 43513, 8);
        addRange(43514, 43518, 4);
        addRange(43646, 43647, 4);
        addRange(43824, 43866, 1);
        addRange(43868, 43871, 3);
        addRange(43872, 43877, 1);
        addRange(43888, 43967, 1);
        addRange(65063, 65071, 5);
        // Single overrides; each one wins over any earlier addRange value for the same key.
        codePointCategories.put(167, 28);
        codePointCategories.put(170, 1);
        codePointCategories.put(173, 19);
        codePointCategories.put(182, 28);
        codePointCategories.put(186, 1);
        codePointCategories.put(895, 0);
        codePointCategories.put(1320, 0);
        codePointCategories.put(1321, 1);
        codePointCategories.put(1322, 0);
        codePointCategories.put(1323, 1);
        codePointCategories.put(1324, 0);
        codePointCategories.put(1325, 1);
        codePointCategories.put(1326, 0);
        codePointCategories.put(1327, 1);
        codePointCategories.put(1421, 28);
        codePointCategories.put(1422, 28);
        codePointCategories.put(1541, 15);
        codePointCategories.put(1564, 15);
        codePointCategories.put(2275, 5);
        codePointCategories.put(2303, 5);
        codePointCategories.put(2424, 4);
        codePointCategories.put(2432, 4);
        codePointCategories.put(2809, 4);
        codePointCategories.put(3072, 5);
        codePointCategories.put(3124, 4);
        codePointCategories.put(3162, 4);
        codePointCategories.put(3201, 5);
        codePointCategories.put(3329, 5);
        codePointCategories.put(3423, 4);
        codePointCategories.put(6158, 15);
        codePointCategories.put(6429, 4);
        codePointCategories.put(6430, 4);
        codePointCategories.put(6430, 4);
        codePointCategories.put(6600, 4);
        codePointCategories.put(6601, 4);
        codePointCategories.put(6683, 5);
        codePointCategories.put(6846, 7);
        codePointCategories.put(7416, 5);
        codePointCategories.put(7417, 5);
        codePointCategories.put(8968, 20);
        codePointCategories.put(8969, 21);
        codePointCategories.put(8970, 20);
        codePointCategories.put(8971, 21);
        codePointCategories.put(9984, 28);
        codePointCategories.put(11840, 19);
        codePointCategories.put(11841, 24);
        codePointCategories.put(11842, 20);
        codePointCategories.put(42648, 0);
        codePointCategories.put(42649, 1);
        codePointCategories.put(42650, 0);
        codePointCategories.put(42651, 1);
        codePointCategories.put(42652, 3);
        codePointCategories.put(42653, 3);
        codePointCategories.put(42654, 5);
        codePointCategories.put(42895, 4);
        codePointCategories.put(42902, 0);
        codePointCategories.put(42903, 1);
        codePointCategories.put(42904, 0);
        codePointCategories.put(42905, 1);
        codePointCategories.put(42906, 0);
        codePointCategories.put(42907, 1);
        codePointCategories.put(42908, 0);
        codePointCategories.put(42909, 1);
        codePointCategories.put(42910, 0);
        codePointCategories.put(42911, 1);
        // Example of that ordering: addRange set 42928–42935 to 0, and this put and the one for
        // 42935 change both to 1, while 42928–42932 and 42934 stay 0.
        codePointCategories.put(42933, 1);
        codePointCategories.put(42935, 1);
        codePointCategories.put(42999, 4);
        codePointCategories.put(43260, 24);
        codePointCategories.put(43261, 4);
        codePointCategories.put(43493, 5);
        codePointCategories.put(43494, 3);
        codePointCategories.put(43644, 5);
        codePointCategories.put(43645, 6);
        codePointCategories.put(43867, 27);
        codePointCategories.put(64830, 21);
        codePointCategories.put(64831, 20);
    }

    /**
     * Uppercases through the TextInfo of CultureInfo.getCurrentCulture(), so the result can change
     * with the current culture, unlike toUpper.
     */
    public static char toUpperCurrent(char c) {
        return toUpperWithCulture(c, CultureInfo.getCurrentCulture());
    }

    /**
     * Culture-independent lowercasing; toLowerCurrent is the culture-aware form.
     */
    public static char toLower(char c) {
        return Character.toLowerCase(c);
    }

    /**
     * Checks the override table first, then the Character mapping. For example, 'A' is not in the
     * table, so Character.getType gives UPPERCASE_LETTER and the result is 0. 167 is in the table
     * and returns 28 whatever Character reports.
     */
    public static int getCategory(char c) {
        if (codePointCategories.containsKey((int)c)) return codePointCategories.get((int)c);
        return mapUnicodeCategory(Character.getType(c));
    }

    // translates a java.lang.Character type into this class's category numbering
    private static int mapUnicodeCategory(int t) {
        int r;
        // The numbering does not follow the order of Character's constants. COMBINING_SPACING_MARK
        // maps to 6 and ENCLOSING_MARK to 7, SURROGATE to 16 and PRIVATE_USE to 17, and
        // CONNECTOR_PUNCTUATION to 18. Range tests in callers rely on this table, not on
        // Character's values.
        switch (t) {
            case Character.UPPERCASE_LETTER: r = 0; break;
            case Character.LOWERCASE_LETTER: r = 1; break;
            case Character.TITLECASE_LETTER: r = 2; break;
            case Character.MODIFIER_LETTER: r = 3; break;
            case Character.OTHER_LETTER: r = 4; break;
            case Character.NON_SPACING_MARK: r = 5; break;
            case Character.ENCLOSING_MARK: r = 7; break;
            case Character.COMBINING_SPACING_MARK: r = 6; break;
            case Character.DECIMAL_DIGIT_NUMBER: r = 8; break;
            case Character.LETTER_NUMBER: r = 9; break;
            case Character.OTHER_NUMBER: r = 10; break;
            case Character.SPACE_SEPARATOR: r = 11; break;
            case Character.LINE_SEPARATOR: r = 12; break;
            case Character.PARAGRAPH_SEPARATOR: r = 13; break;
            case Character.CONTROL: r = 14; break;
            case Character.FORMAT: r = 15; break;
            case Character.PRIVATE_USE: r = 17; break;
            case Character.SURROGATE: r = 16; break;
            case Character.DASH_PUNCTUATION: r = 19; break;
            case Character.START_PUNCTUATION: r = 20; break;
            case Character.END_PUNCTUATION: r = 21; break;
            case Character.CONNECTOR_PUNCTUATION: r = 18; break;
            case Character.OTHER_PUNCTUATION: r = 24; break;
            case Character.MATH_SYMBOL: r = 25; break;
            case Character.CURRENCY_SYMBOL: r = 26; break;
            case Character.MODIFIER_SYMBOL: r = 27; break;
            case Character.OTHER_SYMBOL: r = 28; break;
            case Character.INITIAL_QUOTE_PUNCTUATION: r = 22; break;
            case Character.FINAL_QUOTE_PUNCTUATION: r = 23; break;
            // Any unlisted type, such as Character.UNASSIGNED, becomes 29, which no predicate in
            // this class accepts.
            default: r = 29; break;
        }
        return r;
    }

    /**
     * Accepts 8, 9 and 10, which mapUnicodeCategory gives to decimal digits, letter numbers and
     * other numbers; override entries with those values also count.
     */
    public static boolean isNumber(char c) {
        int i = getCategory(c);
        return i >= 0x8 && i <= 0xa;
    }

    public static boolean areEqual(char a, char b) {
        return (a == b);
    }

    /**
     * True only when a high surrogate (0xD800–0xDBFF) comes first and a low one (0xDC00–0xDFFF)
     * second; the reversed pair (0xDC00, 0xD800) returns false.
     */
    public static boolean isSurrogatePair(char a, char b) {
        return 0xd800 <= a && a <= 0xdbff && 0xdc00 <= b && b <= 0xdfff;
    }

    /**
     * Category 8 can come from Character or from an override such as the 43504–43513 range.
     */
    public static boolean isDecimalDigit(char c) {
        return getCategory(c) == 8;
    }

    public static boolean isPrivateUse(char c) {
        return getCategory(c) == 17;
    }

    public static boolean isLetterOrSeparator(char c) {
        int i = getCategory(c);
        return i <= 4 || i == 8;
    }

    public static boolean isWhiteSpace(char c) {
        // This test never consults the override table. Below 0x1680 a fixed list decides: space,
        // 0x9 through 0xD, 0x85 and 0xA0.
        if (c < 0x1680) {
            return ((c == 0x20) || (c >= 0x9 && c <= 0xd) || (c == 0x85 || c == 0xa0));
        }
        // At 0x1680 and above, categories 11 to 13 (space, line and paragraph separators) count,
        // except 0x200B, which is always rejected; for example 0x2028 maps to 12 and returns true.
        int uni = mapUnicodeCategory(Character.getType(c));
        return (uni > 10 && uni <= 13 && c != 0x200b);
    }

    /**
     * checkIndex runs first, so a null string or an index outside 0 to length-1 throws this
     * class's exceptions rather than failing inside charAt.
     */
    public static boolean isWhiteSpaceAt(String s, int index) {
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    public static boolean isPunctuation(char c) {
        // Tests the separators 11 to 13: TextLayout2 finds the gaps of a justified line with it.
        int i = getCategory(c);
        return i >= 0xb && i <= 0xd;
    }

    public static boolean isLowSurrogate(char c) {
        return c >= 0xdc00 && c <= 0xdfff;
    }

    public static char toLowerCurrent(char c) {
        return toLowerWithCulture(c, CultureInfo.getCurrentCulture());
    }

    /**
     * Throws NullArgumentException for a null culture, then lowercases through that culture's
     * TextInfo; toLowerCurrent passes the current culture here.
     */
    public static char toLowerWithCulture(char c, CultureInfo cultureInfo) {
        if (cultureInfo == null) throw new NullArgumentException("culture");
        return cultureInfo.getTextInfo().toLower(c);
    }

    /**
     * Values 0 to 4 are the five letter kinds (upper, lower, title, modifier, other), so override
     * entries with those values also count as letters.
     */
    public static boolean isLetter(char c) {
        return (getCategory(c) <= 4);
    }

    /**
     * Looks at the single code unit only, covering both halves without checking whether it is part
     * of a pair.
     */
    public static boolean isSurrogate(char c) {
        return c >= 0xd800 && c <= 0xdfff;
    }

    /**
     * A null s throws NullArgumentException, and index must satisfy 0 <= index < s.length(), else
     * ArgumentOutOfRangeException; an empty string rejects every index.
     */
    private static void checkIndex(String s, int index) {
        if (s == null) throw new NullArgumentException("s");
        if (index < 0 || index >= s.length()) throw new ArgumentOutOfRangeException("The value of index is less than zero, or greater than or equal to the length of s.");
    }

    /**
     * Uses the same null check as toLowerWithCulture; toUpperCurrent passes the current culture
     * here.
     */
    public static char toUpperWithCulture(char c, CultureInfo cultureInfo) {
        if (cultureInfo == null) throw new NullArgumentException("culture");
        return cultureInfo.getTextInfo().toUpper(c);
    }

    /**
     * Both bounds are inclusive: addRange(5112, 5117, 1) stores six keys.
     */
    private static void addRange(int first, int last, int category) {
        for (int k = first; k <= last; ++k)
            codePointCategories.put(k, category);
    }

    /**
     * Covers only the high half; isLowSurrogate covers 0xDC00 to 0xDFFF.
     */
    public static boolean isHighSurrogate(char c) {
        return c >= 0xD800 && c <= 0xDBFF;
    }

    public static boolean isUppercase(char c) {
        return getCategory(c) == 0;
    }

    /**
     * Builds the string through StringUtil.repeat with a count of 1.
     */
    public static String charToString(char value) {
        return StringUtil.repeat(value, 1);
    }

    /**
     * Culture-independent counterpart of toUpperCurrent.
     */
    public static char toUpper(char c) {
        return Character.toUpperCase(c);
    }

}
