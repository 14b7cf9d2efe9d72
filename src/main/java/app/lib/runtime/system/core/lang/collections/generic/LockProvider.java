/*
 * Keyed lookup contract: fetch a value by key, or test whether a key is present.
 */
package app.lib.runtime.system.core.lang.collections.generic;

import app.collections.generic.IKeyedCollection;

import app.collections2.MapEntry;

public interface LockProvider<TKey,TValue> extends IKeyedCollection<MapEntry<TKey,TValue>> {

	Object get(Object name);
	boolean containsKey(Object key);
}
