/*
 * Maps a fixed set of keywords to their positions, so code can switch on a string through an int:
 * switch (KEYWORDS.indexOf(value)) { case 0: ... }. A text that is not one of the keywords, or
 * null, gives -1. The comparison is exact (ordinal, case-sensitive).
 */
package css.keywords;

import java.util.HashMap;
import java.util.Map;

public class KeywordTable {

    private final Map<String, Integer> positions;

    /** The keywords in order; a repeated keyword keeps its first position. */
    public KeywordTable(String... keywords) {
        positions = new HashMap<>(keywords.length * 2);
        for (int i = 0; i < keywords.length; i++) {
            positions.putIfAbsent(keywords[i], i);
        }
    }

    /** The position of key among the keywords, or -1. */
    public int indexOf(String key) {
        if (key == null) return -1;
        Integer position = positions.get(key);
        return position == null ? -1 : position;
    }

    public int lookup(String key) {
        return indexOf(key);
    }

    public int find(String key) {
        return indexOf(key);
    }
}
