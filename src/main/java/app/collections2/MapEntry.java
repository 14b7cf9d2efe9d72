/*
 * Key-value pair with value equality, a null-tolerant hash, a bracketed string form and shallow
 * copying. Loading the class registers an EntryFactory with TypeUtil, so empty entries can be
 * created through that registry. The methods copy, clone, copyAsObject and copyTo all route
 * through copyInto, which shares the key and value references instead of duplicating them.
 */
package app.collections2;

import app.array2.ObjectsUtil;
import app.array2.StringUtils2;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.util.Registered;

/**
 * 
 * @param <TKey>
 * @param <TValue>
 */

@Registered()
public class MapEntry<TKey, TValue> extends Copyable<MapEntry> {
	private TKey key;
	private TValue value;

	public MapEntry() {}
	
	/**
	 * 
	 * @param key
	 * @param value
	 */
	public MapEntry(TKey key, TValue value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectsUtil.isSame(null, obj))
			return false;
		if (ObjectsUtil.isSame(this, obj))
			return true;
		// Any MapEntry matches, whatever its type arguments or subclass, if its key and value
		// compare equal through equalsSafe.
		if (!(obj instanceof MapEntry))
			return false;
		MapEntry other = (MapEntry) obj;
		return ObjectsUtil.equalsSafe(other.key, this.key) && ObjectsUtil.equalsSafe(other.value, this.value);
	}

	/**
	 * 
	 * @return
	 */
	public final TKey getKey() {
		return key;
	}

	/**
	 * 
	 * @return
	 */
	public final TValue getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// Null parts hash as zero; for example, key hash 2 and value hash 5 give 31*2+5 = 67.
		result = 31 * (key != null ? key.hashCode() : 0) + (value != null ? value.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// A null key or value contributes empty text between the brackets.
		return StringUtils2.concatStrings("[", key != null ? key.toString() : "", ", ",
				value != null ? value.toString() : "", "]");
	}

	// The typed form of Copyable.copyTo(Object).
	public void copyTo(MapEntry target) {
		copyInto(target);
	}
	
	public final MapEntry copy() {
		MapEntry result = new MapEntry();
		copyInto(result);
		return result;
	}
	
	public final void copyInto(MapEntry target) {
		target.key = this.key;
		target.value = this.value;
	}

	static {
		TypeUtil.register(MapEntry.class, new EntryFactory());
	}

	@Override
	public Object copyAsObject() {
		return copy();
	}

	@Override
	public Object clone() {
		return copy();
	}
	
}
