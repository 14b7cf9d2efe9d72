/*
 * Builds, once per process, a table of font family names for each script and a parallel table of
 * fonts loaded from the system font cache, each ending with a fallback row. getInstance creates
 * the single registry; its constructor first fills the name table from the static getters, which
 * copy lists held by LockProvider, and then loads fonts row by row through createFallbackFonts,
 * which reads that name table and so must run after it. A loaded font counts for a script when it
 * came back under the requested name, or when it is a substitute that can display a sample
 * character of every range from getScriptRanges. When no font counts, every system family that
 * passes the sample test replaces the row. Callers read the results through getFallbackFonts,
 * getFontFamilies and getScriptScale.
 */
package font.fallback;

import app.canvas.Font2;
import font.fallback.GlyphFactory;
import app.lib.core.system.internal.impl.text.FontResourceBase;
import app.lib.core.system.internal.impl.text.SystemFontCache;
import java.awt.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Central registry for font family names and fallback fonts used when rendering text.
 *
 */
public class FontFallbackRegistry {

    /**
     * Source of the system fonts.
     */
    private static FontResourceBase fontSource = new SystemFontCache();

    //singleton
    private static FontFallbackRegistry instance = null;

    /**
     * Font family names for each script, the last entry being the fallback list.
     */
    private String[][] scriptFontNames;

    /**
     * Scale factor for each script.
     */
    private Map<Script, Float> scriptScales = new HashMap<Script, Float>();

    /**
     * Loaded fonts for each script, in the same order as the font family names.
     */
    private Font[][] scriptFontFiles;

    /**
     * Instantiate the object
     */
    private FontFallbackRegistry() {

        //
        // Font family names for each script, the fallback list last
        //

        scriptFontNames = new String[][]{
                getEthiopicFontNames(),
                getSerifFontNames(),
                getRomanFontNames(),
                getIndicFontNames(),
                getDefaultFontNames(),
                getLatinFontNames(),
                getSansSerifFontNames(),
                getCherokeeFontNames(),
                getHiraganaFontNames(),
                getMathFontNames(),
                getHindiFontNames(),
                getArmenianFontNames(),
                getCursiveFontNames(),
                getHebrewFontNames(),
                getArabicFontNames(),
                getThaiFontNames(),
                getHanFontNames(),
                getLaoFontNames(),
                getGreekFontNames(),
                getCyrillicFontNames(),
                getSymbolFontNames(),
                getGeorgianFontNames(),
                getCommonFontNames(),
                getKannadaFontNames(),
                getTamilFontNames(),
                getKhmerFontNames(),
                getCJKFontNames(),
                getMonoFontNames(),
                getGujaratiFontNames(),
                getBengaliFontNames(),
                getTibetanFontNames(),
                getKoreanFontNames(),
                getOriyaFontNames(),
                getExtendedFontNames(),
                getFallbackFontNames()
        };

        // Load the fonts for every script; the last entry holds the fallback fonts.
        scriptFontFiles = new Font[][]{
                createFallbackFonts(Script.CJK),
                createFallbackFonts(Script.ARABIC),
                createFallbackFonts(Script.THAI),
                createFallbackFonts(Script.HINDI),
                createFallbackFonts(Script.TAMIL),
                createFallbackFonts(Script.TELUGU),
                createFallbackFonts(Script.TIBET),
                createFallbackFonts(Script.MONGOL),
                createFallbackFonts(Script.ETHIOPIC),
                createFallbackFonts(Script.SYRIAC),
                createFallbackFonts(Script.THAANA),
                createFallbackFonts(Script.ARMENIAN),
                createFallbackFonts(Script.GEORGIAN),
                createFallbackFonts(Script.SUPERSCRIPT),
                createFallbackFonts(Script.SUBSCRIPT),
                createFallbackFonts(Script.LAO),
                createFallbackFonts(Script.KHMER),
                createFallbackFonts(Script.THAI_EXTRA),
                createFallbackFonts(Script.HIRAGANA),
                createFallbackFonts(Script.KATAKANA),
                createFallbackFonts(Script.YI_SYLLABLES),
                createFallbackFonts(Script.CHEROKEE),
                createFallbackFonts(Script.CANADIAN_ABORIGINAL),
                createFallbackFonts(Script.HANGUL_JAMO),
                createFallbackFonts(Script.FULLWIDTH),
                createFallbackFonts(Script.BENGALI),
                createFallbackFonts(Script.GUJARATI),
                createFallbackFonts(Script.KANNADA),
                createFallbackFonts(Script.MALAYALAM),
                createFallbackFonts(Script.ORIYA),
                createFallbackFonts(Script.SINHALA),
                createFallbackFonts(Script.HANGUL_SYLLABLES),
                createFallbackFonts(Script.HIGH_AND_LOW_SURROGATES),
                createFallbackFonts(Script.LATIN),
                createFallbackFonts(null)
        };

    }

    /**
     * The scale factor for a specified script
     *
     * @param s The script
     * @return The scale to be applied when rendering text, default:1.
     */
    public float getScriptScale(Script s) {
        // Scripts with no stored scale get 1, so callers can always multiply by the result; a
        // stored scale is returned unchanged.
        if (scriptScales.containsKey(s)) {
            return scriptScales.get(s);
        } else {
            return 1f;
        }
    }

    /**
     * The fallback fonts corresponding to a list of scripts
     *
     * @return the fonts for each script, the last entry being the fallback fonts.
     */
    public Font[][] getFallbackFonts() {
        // Returns the registry's own array rather than a copy, so any change a caller makes to it
        // or to one of its rows is seen by every other user of the singleton.
        return scriptFontFiles;
    }

    /**
     * The name table is returned directly, with the same sharing as getFallbackFonts;
     * createFallbackFonts reads row i for the script whose ordinal is i, and the last row holds
     * the fallback names.
     */
    public String[][] getFontFamilies() {
        return scriptFontNames;
    }

    /**
     * Loads the fonts listed for a script. If none of them can display the
     * script's ranges, the system fonts which can are returned instead, when
     * there are any.
     *
     * @return the loaded fonts
     */
    private Font[] createFallbackFonts(Script script) {

        String list[];
        // A null script selects the last row, the fallback names; getScriptRanges(null) returns
        // null, so those fonts are kept as loaded, with no sample check and no system-wide search.
        if (script == null) {
            list = scriptFontNames[scriptFontNames.length - 1];
        } else {
            // Rows are picked by enum ordinal, so the name table must list its rows in Script's
            // declaration order with the fallback row after them; a table shorter than the ordinal
            // throws ArrayIndexOutOfBoundsException here.
            list = scriptFontNames[script.ordinal()];
        }

        String name;
        Font font;
        // The result has one slot per listed name, in the same order, unless the system-wide
        // search below replaces the whole array.
        Font[] fonts = new Font[list.length];

        //a font loaded under another name must display a sample
        //character of every range of the script.
        boolean found = false;

        int i, k;
        // Ranges are fetched once for the whole loop. For a script without ranges, no substitute
        // can pass, so found becomes true only through an exact name match.
        int[][] ranges = getScriptRanges(script);
        for (i = 0; i < fonts.length; i++) {

            name = list[i];
            // Each name is loaded at size 10 from the shared system font cache; comparing the
            // returned font's name with the requested one tells whether that family itself was
            // found or another font was given in its place.
            font = GlyphFactory.createFont(name, 10f, fontSource);

            // check whether the font was loaded under the requested name
            if (!font.getName().equals(name)) {

                //only scripts with ranges can be checked.
                if (ranges != null) {
                    //check the sample character of each range
                    boolean canDisplay = true;
                    // Every range's sample must be displayable. The loop keeps going after a miss,
                    // but canDisplay never returns to true. For THAI both ranges use sample
                    // 0x0E01, so that one character decides the outcome.
                    for (k = 0; k < ranges.length; k++) {
                        if (!font.canDisplay(ranges[k][2])) {
                            canDisplay = false;
                        }
                    }

                    //if it is ok, set found
                    if (canDisplay) {
                        // One substitute that passes is enough to stop the system-wide search,
                        // even if other names in the row failed.
                        found = true;
                    }
                }

            } else {
                // An exact name match is accepted without any glyph test.
                found = true;
            }

            // Every loaded font is stored, whether or not it passed; found only decides whether
            // the row is replaced below.
            fonts[i] = font;
        }

        // Only create "fallback list" if we couldn't find a font which
        // displays the script properly.
        if (!found && ranges != null) {

            //collect every system font which can display the script.
            FontResourceBase fr = fontSource;

            // Collects every system family that passes the same per-range sample test, in the
            // order the font cache reports them.
            List<Font> list2 = new ArrayList<Font>();
            for (Font2 ff : fr.getFontFamilies()) {
                // Each family is loaded by its name at size 10, as in the first pass, so both
                // passes test fonts in the same way.
                font = GlyphFactory.createFont(ff.getFamily2(), 10f, fr);
                boolean canDisplay = true;

                for (k = 0; k < ranges.length; k++) {
                    if (!font.canDisplay(ranges[k][2])) {
                        canDisplay = false;
                    }
                }

                if (canDisplay) {
                    list2.add(font);
                }
            }

            // The row is replaced only when at least one family passed; an empty result keeps the
            // fonts loaded in the first pass, so this step never empties a row.
            Font[] subsetFonts = list2.toArray(new Font[0]);
            if (subsetFonts.length > 0) {
                fonts = subsetFonts;
            }
        }

        // The length can differ from the name row when the system search replaced it, so fonts[i]
        // need not match list[i] afterwards.
        return fonts;

    }

    /**
     * Gets the character ranges of a script, each as {first, last, sample};
     * the sample character is used to test whether a font can display the script.
     *
     * @param script the script
     * @return the ranges, or null if the script has none
     */
    public static int[][] getScriptRanges(Script script) {

        // Each row is {first, last, sample}. Only the third value is read in this class, where it
        // is passed to canDisplay. For LATIN, the sample '!' stands for the whole span from '!' to
        // 0x7F.
        if (script == Script.LATIN) {
            return new int[][]{
                    {'!', '\u007F', '!'},
            };

        } else if (script == Script.CJK) {
            // CJK has two ranges, each tested with its first code point, so a substitute must
            // display both 0x4E00 and 0xF900.
            return new int[][]{
                    {'\u4E00', '\u9FCF', '\u4E00'},
                    {'\uF900', '\uFAFF', '\uF900'},
            };
        } else if (script == Script.ARABIC) {
            // Arabic has three ranges, so a substitute font needs glyphs for 0x0600, 0xFB50 and
            // 0xFE70 to pass.
            return new int[][]{
                    {'\u0600', '\u06FF', '\u0600'},
                    {'\uFB50', '\uFDFF', '\uFB50'},
                    {'\uFE70', '\uFEFF', '\uFE70'},
            };
        } else if (script == Script.THAI) {
            return new int[][]{
                    {'\u0E00', '\u0E30', '\u0E01'},
                    {'\u0E4F', '\u0E7F', '\u0E01'}
            };
        } else if (script == Script.THAI_EXTRA) {
            return new int[][]{
                    {'\u0E31', '\u0E4E', '\u0E01'}
            };
        } else if (script == Script.HINDI) {
            // The sample need not be the first code point of its range: here 0x0904 is tested for
            // the range that starts at 0x0900.
            return new int[][]{
                    {'\u0900', '\u097F', '\u0904'},
                    {'\uA8E0', '\uA8FF', '\uA8E0'}
            };
        } else if (script == Script.TAMIL) {
            return new int[][]{
                    {'\u0B80', '\u0BFF', '\u0B82'}
            };
        } else if (script == Script.TELUGU) {
            return new int[][]{
                    {'\u0C00', '\u0C7F', '\u0C00'}
            };
        } else if (script == Script.TIBET) {
            return new int[][]{
                    {'\u0F00', '\u0FFF', '\u0F00'}
            };
        } else if (script == Script.MONGOL) {
            return new int[][]{
                    {'\u1800', '\u18AF', '\u1800'}
            };
        } else if (script == Script.ETHIOPIC) {
            return new int[][]{
                    {'\u1200', '\u137F', '\u1200'}
            };
        } else if (script == Script.SYRIAC) {
            return new int[][]{
                    {'\u0700', '\u074F', '\u0710'}
            };
        } else if (script == Script.THAANA) {
            return new int[][]{
                    {'\u0780', '\u07BF', '\u0780'}
            };
        } else if (script == Script.ARMENIAN) {
            return new int[][]{
                    {'\u0530', '\u058F', '\u0531'},
                    {'\uFB13', '\uFB17', '\uFB13'}
            };
        } else if (script == Script.GEORGIAN) {
            return new int[][]{
                    {'\u10A0', '\u10FF', '\u10D0'}
            };
        } else if (script == Script.SUPERSCRIPT) {
            return new int[][]{
                    {'\u2070', '\u2071', '\u2070'},
                    {'\u2074', '\u207F', '\u2074'},
            };
        } else if (script == Script.SUBSCRIPT) {
            return new int[][]{
                    {'\u2080', '\u209F', '\u2080'}
            };
        } else if (script == Script.LAO) {
            return new int[][]{
                    {'\u0E80', '\u0EFF', '\u0E81'}
            };
        } else if (script == Script.KHMER) {
            return new int[][]{
                    {'\u1780', '\u17FF', '\u1780'}
            };
        } else if (script == Script.HIRAGANA) {
            return new int[][]{
                    {'\u3040', '\u309F', '\u3041'}
            };
        } else if (script == Script.KATAKANA) {
            return new int[][]{
                    {'\u30A0', '\u30FF', '\u30A1'}
            };
        } else if (script == Script.YI_SYLLABLES) {
            return new int[][]{
                    {'\uA000', '\uA48F', '\uA000'}
            };
        } else if (script == Script.CHEROKEE) {
            return new int[][]{
                    {'\u13A0', '\u13FF', '\u13A0'}
            };
        } else if (script == Script.CANADIAN_ABORIGINAL) {
            return new int[][]{
                    {'\u1400', '\u167F', '\u1401'}
            };
        } else if (script == Script.HANGUL_JAMO) {
            return new int[][]{
                    {'\u1100', '\u11FF', '\u1100'},
                    {'\u3130', '\u318E', '\u3131'}
            };
        } else if (script == Script.FULLWIDTH) {
            return new int[][]{
                    {'\uFF01', '\uFF5E', '\uFF01'},
                    {'\uFFE0', '\uFFE6', '\uFFE0'}
            };
        } else if (script == Script.BENGALI) {
            return new int[][]{
                    {'\u0981', '\u09FA', '\u0985'}
            };
        } else if (script == Script.GUJARATI) {
            return new int[][]{
                    {'\u0A81', '\u0AF1', '\u0A85'}
            };
        } else if (script == Script.KANNADA) {
            return new int[][]{
                    {'\u0C82', '\u0CF2', '\u0C85'}
            };
        } else if (script == Script.MALAYALAM) {
            return new int[][]{
                    {'\u0D00', '\u0D7F', '\u0D05'}
            };
        } else if (script == Script.ORIYA) {
            return new int[][]{
                    {'\u0B00', '\u0B7F', '\u0B05'}
            };
        } else if (script == Script.SINHALA) {
            return new int[][]{
                    {'\u0D80', '\u0DFF', '\u0D85'}
            };
        } else if (script == Script.HANGUL_SYLLABLES) {
            return new int[][]{
                    {'\uAC00', '\uD7A3', '\uAC00'}
            };
        } else if (script == Script.HIGH_AND_LOW_SURROGATES) {
            // Surrogate code units are given as ints; the sample 0xD800 is a single high surrogate
            // passed to canDisplay.
            return new int[][]{
                    {0xD800, 0xDFFF, 0xD800}
            };
        } else {
            // Scripts not listed above, and null, have no ranges, so createFallbackFonts skips
            // both the substitute check and the system-wide search for them.
            return null;
        }

    }

    /**
     * Each getter returns a fresh clone of a LockProvider array, so callers and the constructor
     * can change their copy without touching the stored list; the clone is shallow, but String
     * elements are immutable.
     */
    public static String[] getHebrewFontNames() {
        return LockProvider.hebrewFontNames.clone();
    }

    public static String[] getThaiFontNames() {

        return LockProvider.thaiFontNames.clone();
    }

    public static String[] getGreekFontNames() {

        return LockProvider.greekFontNames.clone();
    }

    public static String[] getMathFontNames() {

        return LockProvider.mathFontNames.clone();
    }

    public static String[] getCommonFontNames() {
        return LockProvider.commonFontNames.clone();
    }

    public static String[] getArabicFontNames() {

        return LockProvider.arabicFontNames.clone();
    }

    public static String[] getBengaliFontNames() {

        return LockProvider.bengaliFontNames.clone();
    }

    public static String[] getGujaratiFontNames() {

        return LockProvider.gujaratiFontNames.clone();
    }

    public static String[] getKannadaFontNames() {

        return LockProvider.kannadaFontNames.clone();
    }

    public static String[] getCherokeeFontNames() {

        return LockProvider.cherokeeFontNames.clone();
    }

    public static String[] getCyrillicFontNames() {

        return LockProvider.cyrillicFontNames.clone();
    }

    public static String[] getRomanFontNames() {

        return LockProvider.romanFontNames.clone();
    }

    public static String[] getArmenianFontNames() {

        return LockProvider.armenianFontNames.clone();
    }

    public static String[] getGeorgianFontNames() {

        return LockProvider.georgianFontNames.clone();
    }

    public static String[] getKhmerFontNames() {

        return LockProvider.khmerFontNames.clone();
    }

    public static String[] getKatakanaFontNames() {

        return LockProvider.KEYWORDS.clone();
    }

    public static String[] getLaoFontNames() {

        return LockProvider.laoFontNames.clone();
    }

    public static String[] getTibetanFontNames() {

        return LockProvider.tibetanFontNames.clone();
    }

    public static String[] getTamilFontNames() {

        return LockProvider.tamilFontNames.clone();
    }

    public static String[] getOriyaFontNames() {

        return LockProvider.oriyaFontNames.clone();
    }

    public static String[] getIndicFontNames() {

        return LockProvider.indicFontNames.clone();
    }

    public static String[] getSansSerifFontNames() {

        return LockProvider.sansSerifFontNames.clone();
    }

    public static String[] getSerifFontNames() {

        return LockProvider.serifFontNames.clone();

    }

    public static String[] getFallbackFontNames() {

        return LockProvider.fallbackFontNames.clone();
    }

    public static String[] getExtendedFontNames() {

        return LockProvider.extendedFontNames.clone();
    }

    public static String[] getHiraganaFontNames() {

        return LockProvider.hiraganaFontNames.clone();
    }

    public static String[] getHanFontNames() {

        return LockProvider.hanFontNames.clone();
    }

    public static String[] getLatinFontNames() {

        return LockProvider.latinFontNames.clone();
    }

    public static String[] getMonoFontNames() {

        return LockProvider.monoFontNames.clone();
    }

    public static String[] getCJKFontNames() {

        return LockProvider.cjkFontNames.clone();
    }

    public static String[] getEthiopicFontNames() {

        return LockProvider.getItems.clone();
    }

    public static String[] getCursiveFontNames() {

        return LockProvider.cursiveFontNames.clone();
    }

    public static String[] getHindiFontNames() {
        return LockProvider.hindiFontNames.clone();
    }

    public static String[] getKoreanFontNames() {
        return LockProvider.koreanFontNames.clone();
    }

    public static String[] getSymbolFontNames() {
        return LockProvider.symbolFontNames.clone();
    }

    public static String[] getDefaultFontNames() {
        return LockProvider.defaultFontNames.clone();
    }

    /**
     * @return The singleton instance
     */
    public static FontFallbackRegistry getInstance() {
        // Created on the first call, which builds both tables and loads every listed font, so it
        // is the costly call; later calls return the same object.
        if (instance == null) {
            instance = new FontFallbackRegistry();
        }
        return instance;
    }

}
