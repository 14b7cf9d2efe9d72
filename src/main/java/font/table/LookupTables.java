/*
 * The CharStrings dictionary of a Type 1 font as Type1FontLoader fills it: the glyph programs by
 * glyph index, each record tagged with its glyph name, and the index of every glyph name.
 * OpenTypeFont runs a record's data to draw a glyph and looks names up in nameMap.
 */
package font.table;

import java.util.HashMap;

final class LookupTables {
    public TableRecord[] records = new TableRecord[0];
    public HashMap<String, Integer> nameMap = new HashMap<>();
}
