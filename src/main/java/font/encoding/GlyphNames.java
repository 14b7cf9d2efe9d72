/*
 * The Adobe Glyph List: glyph names to Unicode values and back, read once from the text resource
 * glyphlist.txt when the class is first used. Each line of that list reads "name;XXXX" with the
 * value in hex; a name given on several lines has several alternative values, kept in line order,
 * and a value given for several names keeps those names in line order. A line holding a sequence
 * ("name;05D3 05B2") counts with its first value. Lines starting with '#' are comments. Without the
 * resource every lookup answers '\0' or a count of 0, and callers fall back to parsing the name.
 */
package font.encoding;

import app.reflect.member.ResourceLoader;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlyphNames
{
    private static final String RESOURCE = "font/encoding/glyphlist.txt";

    private static final Map<String, List<Character>> nameToChars = new HashMap<String, List<Character>>();

    private static final Map<Character, List<String>> charToNames = new HashMap<Character, List<String>>();

    static {
        load();
    }

    private GlyphNames() {
    }

    private static void load() {
        AsyncStream stream;
        try {
            stream = ResourceLoader.getInstance().loadResource(RESOURCE);
        } catch (RuntimeException e) {
            // no list shipped: the tables stay empty
            return;
        }
        if (stream == null) {
            return;
        }
        try {
            StreamTextReader reader = new StreamTextReader(stream);
            try {
                while (!reader.isEndOfStream()) {
                    addLine(reader.readLine());
                }
            } finally {
                reader.close();
            }
        } finally {
            stream.dispose();
        }
    }

    private static void addLine(String line) {
        if (line == null || line.length() == 0 || line.charAt(0) == '#') {
            return;
        }
        int semi = line.indexOf(';');
        if (semi <= 0) {
            return;
        }
        String name = line.substring(0, semi).trim();
        String values = line.substring(semi + 1).trim();
        int space = values.indexOf(' ');
        String first = space < 0 ? values : values.substring(0, space);
        char ch;
        try {
            ch = (char) Integer.parseInt(first, 16);
        } catch (NumberFormatException e) {
            return;
        }
        List<Character> chars = nameToChars.get(name);
        if (chars == null) {
            chars = new ArrayList<Character>(1);
            nameToChars.put(name, chars);
        }
        chars.add(ch);
        List<String> names = charToNames.get(ch);
        if (names == null) {
            names = new ArrayList<String>(1);
            charToNames.put(ch, names);
        }
        names.add(name);
    }

    /**
     * The first Unicode value of the name, or '\0' for a name the list does not hold.
     */
    public static char charOf(String name) {
        return unicodeOf(name, 0);
    }

    /**
     * As {@link #charOf(String)}; GlyphListEntry rejects a name for which this gives '\0'.
     */
    public static char charForName(String name) {
        return unicodeOf(name, 0);
    }

    public static char unicodeOf(String name) {
        return unicodeOf(name, 0);
    }

    /**
     * The index-th alternative Unicode value of the name, or '\0' past the last one.
     */
    public static char unicodeOf(String name, int index) {
        List<Character> chars = name == null ? null : nameToChars.get(name);
        if (chars == null || index < 0 || index >= chars.size()) {
            return '\0';
        }
        return chars.get(index);
    }

    /**
     * How many alternative Unicode values the name has; 0 for an unknown name.
     */
    public static int unicodeCount(String name) {
        List<Character> chars = name == null ? null : nameToChars.get(name);
        return chars == null ? 0 : chars.size();
    }

    /**
     * How many glyph names the list gives for the character; 0 when it has none.
     */
    public static int nameCount(char ch) {
        List<String> names = charToNames.get(ch);
        return names == null ? 0 : names.size();
    }

    /**
     * The index-th glyph name of the character, or null past the last one.
     */
    public static String nameOf(char ch, int index) {
        List<String> names = charToNames.get(ch);
        if (names == null || index < 0 || index >= names.size()) {
            return null;
        }
        return names.get(index);
    }
}
