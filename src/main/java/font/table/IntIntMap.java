/*
 * Specializes the generic hash table to Integer keys and values, boxing the int arguments.
 * putIdentity stores a key as its own value, so hasKey reports that key afterwards.
 */
package font.table;

import app.collections.generic.HashTable;

/** 
 A map from int to int.
*/
final class IntIntMap extends HashTable<Integer, Integer> {
	private boolean enabled;

	public IntIntMap()
	{
	}

	/** 
	 Maps the key to itself.
	 
	 @param key a value of type int.
	*/
	public final void putIdentity(int key) {
		super.Add(key, key);
	}

	/** 
	 @param key a value of type int.
	 @return a value of type boolean.
	*/
	public final boolean hasKey(int key) {
		return super.containsKey(key);
	}

	final void enable() {
		enabled = true;
	}

	final void disable() {
		enabled = false;
	}
}
