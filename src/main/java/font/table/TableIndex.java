/*
 * Holds table records alongside a map from string keys to integer indices.
 */
package font.table;

import app.collections.generic.HashTable;

final class TableIndex {
	public TableRecord[] records;
	public HashTable<String, Integer> indexMap;
}
