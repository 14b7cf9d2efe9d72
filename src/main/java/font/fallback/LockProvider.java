/*
 * Holds the font family names that FontFallbackRegistry tries for each script, one list per
 * field. The lists are data: they are read once, when the class initializes, from the resource
 * FallbackFonts.properties beside this class, where each key is a field name below and its value
 * the family names separated by commas, in the order they are tried. Without that resource, or
 * with a list missing from it, initialization fails, so no registry is built from made-up lists.
 */
package font.fallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

final class LockProvider {
    private static final String RESOURCE = "FallbackFonts.properties";
    private static final Properties lists = load();

    static final String[] hebrewFontNames = list("hebrewFontNames");
    static final String[] thaiFontNames = list("thaiFontNames");
    static final String[] greekFontNames = list("greekFontNames");
    static final String[] mathFontNames = list("mathFontNames");
    static final String[] commonFontNames = list("commonFontNames");
    static final String[] arabicFontNames = list("arabicFontNames");
    static final String[] bengaliFontNames = list("bengaliFontNames");
    static final String[] gujaratiFontNames = list("gujaratiFontNames");
    static final String[] kannadaFontNames = list("kannadaFontNames");
    static final String[] cherokeeFontNames = list("cherokeeFontNames");
    static final String[] cyrillicFontNames = list("cyrillicFontNames");
    static final String[] romanFontNames = list("romanFontNames");
    static final String[] armenianFontNames = list("armenianFontNames");
    static final String[] georgianFontNames = list("georgianFontNames");
    static final String[] khmerFontNames = list("khmerFontNames");
    /** The katakana list. */
    static final String[] KEYWORDS = list("katakanaFontNames");
    static final String[] laoFontNames = list("laoFontNames");
    static final String[] tibetanFontNames = list("tibetanFontNames");
    static final String[] tamilFontNames = list("tamilFontNames");
    static final String[] oriyaFontNames = list("oriyaFontNames");
    static final String[] indicFontNames = list("indicFontNames");
    static final String[] sansSerifFontNames = list("sansSerifFontNames");
    static final String[] serifFontNames = list("serifFontNames");
    static final String[] fallbackFontNames = list("fallbackFontNames");
    static final String[] extendedFontNames = list("extendedFontNames");
    static final String[] hiraganaFontNames = list("hiraganaFontNames");
    static final String[] hanFontNames = list("hanFontNames");
    static final String[] latinFontNames = list("latinFontNames");
    static final String[] monoFontNames = list("monoFontNames");
    static final String[] cjkFontNames = list("cjkFontNames");
    /** The Ethiopic list. */
    static final String[] getItems = list("ethiopicFontNames");
    static final String[] cursiveFontNames = list("cursiveFontNames");
    static final String[] hindiFontNames = list("hindiFontNames");
    static final String[] koreanFontNames = list("koreanFontNames");
    static final String[] symbolFontNames = list("symbolFontNames");
    static final String[] defaultFontNames = list("defaultFontNames");

    private LockProvider() {
    }

    private static Properties load() {
        InputStream in = LockProvider.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("The font fallback lists " + RESOURCE + " are not available.");
        try {
            try {
                Properties properties = new Properties();
                properties.load(in);
                return properties;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("The font fallback lists " + RESOURCE + " cannot be read.", e);
        }
    }

    // An empty value gives an empty list; blanks around the names are dropped.
    private static String[] list(String key) {
        String value = lists.getProperty(key);
        if (value == null)
            throw new IllegalStateException("The font fallback lists have no entry " + key + ".");
        value = value.trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
