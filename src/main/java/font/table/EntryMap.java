/*
 * Holds a list of FontPair entries, with the list passed to the constructor replacing the empty
 * default.
 */
package font.table;

import app.collections.generic.GrowableList;

final class EntryMap {
    private GrowableList<FontPair> entries = new GrowableList<>();

    EntryMap(GrowableList<FontPair> growableList) {
        this.entries = growableList;
    }
}
