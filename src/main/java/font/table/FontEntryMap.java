/*
 * Named hash table type from Integer keys to ByteCursor values, with no members of its own.
 */
package font.table;

import app.collections.generic.HashTable;

final class FontEntryMap extends HashTable<Integer, ByteCursor>
{
}
