/*
 * Specializes the keyed map to String keys, with an optional default for missing keys.
 */
package tables;

public class StringKeyedTable<T> extends KeyedMap<String,T> {
	public StringKeyedTable() {
	}
	public StringKeyedTable(Object defaultValue) {
		super(defaultValue);
	}
}
