/*
 * A growable list of BufferState values with only a no-argument constructor.
 */
package font.table;

import app.collections.generic.GrowableList;

final class EntryList extends GrowableList<BufferState> {
    public EntryList() {
    }
}
