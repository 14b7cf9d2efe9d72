/*
 * Two-way index between glyph names and codes, filled by addName. Each name maps to its full code
 * array, while it is listed only under its first code; unknown lookups fall back to the .notdef
 * name or code 0.
 */
package font.table;

import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;

/*
 * Table of distinct glyph names
 */
abstract class GlyphNameTable {

    // Maps names to glyph codes
    private HashTable<String, int[]> glyphCodes = new HashTable<String, int[]>();

    // Maps codes to a set of names
    private HashTable<Integer, GrowableList<String>> codeNames = new HashTable<Integer, GrowableList<String>>();

    // Returns all glyph names associated with specified code
    public final String[] getNames(int code) {

        // Return associated names if present
        if (this.codeNames.containsKey(code)) {
            GrowableList<String> codeNames1 = this.codeNames.get(code);
            return codeNames1.toArray(new String[0]);
        }

        // Return default '.notdef' glyph name otherwise
        else
            return new String[] {
                ".notdef"
            };
    }

    // Associates specified codes with specified name; only the first code is indexed by code
    final void addName(String name, int... code) {
        // A repeated name replaces its earlier codes here but is appended again to its first
        // code's list. At least one code is required, since code[0] is read.
        this.glyphCodes.put(name, code);
        int code1 = code[0];
        if (!this.codeNames.containsKey(code1))
            this.codeNames.Add(code1, new GrowableList<String>());
        (this.codeNames.get(code1)).add3(name);
    }

    // Returns code associated with specified glyph name
    public final int getCode(String name) {

        // Return associated code if present
        if (this.glyphCodes.containsKey(name)) {
            int[] codes = this.glyphCodes.get(name);
            return codes[0];
        }

        // Return '.notdef' glyph otherwise
        return 0;
    }

    public GlyphNameTable() {
    }
}
