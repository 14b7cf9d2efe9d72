/*
 * Enum table of derivation kinds as bit flags that combine by OR, e.g. Extension|Restriction is 6;
 * All sets the low eight bits.
 */
package xml.schema.model;

import app.arrays.Adapter;

final class ValueTypeTable extends Adapter.EnumRegistry {
	ValueTypeTable(Class enumClass, Class nullableClass) {
		super(enumClass, nullableClass);

		addValue("Empty", 0L);
		addValue("Substitution", 1L);
		addValue("Extension", 2L);
		addValue("Restriction", 4L);
		addValue("List", 8L);
		addValue("Union", 16L);
		addValue("All", 255L);
		addValue("None", 256L);
	}
}
