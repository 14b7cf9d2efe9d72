/*
 * Small helpers for the writer's lookup tables and option flags: copyPairs fills a table from a
 * flat key, value, key, value array (and, when given, a second table the other way round),
 * convertIfPresent looks an index up and gives null when it has no entry, and hasFlag tests a bit
 * mask.
 */
package canvas.model;

import java.util.Map;

public final class ObjectHelper {

	private ObjectHelper() {
	}

	/**
	 * Puts pairs[0] -> pairs[1], pairs[2] -> pairs[3] and so on into table; when reverse is not
	 * null it also receives value -> key for every pair.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void copyPairs(Object[] pairs, Map table, Map reverse) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			table.put(pairs[i], pairs[i + 1]);
			if (reverse != null) {
				reverse.put(pairs[i + 1], pairs[i]);
			}
		}
	}

	/**
	 * The entry for the boxed index, or null when the table has none.
	 */
	@SuppressWarnings("rawtypes")
	public static Object convertIfPresent(Map table, int index) {
		Integer key = Integer.valueOf(index);
		return table.containsKey(key) ? table.get(key) : null;
	}

	/**
	 * True when any bit of flag is set in flags.
	 */
	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) != 0;
	}
}
