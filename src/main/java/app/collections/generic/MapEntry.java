/*
 * Holds one key and one value, with value-based equality, hashing and a bracketed text form;
 * copies share the same key and value objects.
 */
package app.collections.generic;

import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.collect.Ref;

public class MapEntry<TKey, TValue> extends Ref<MapEntry> {
	private Object key;
	private Object value; 
	
	public MapEntry() {
	}

	public MapEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public MapEntry copy() {
		MapEntry e2 = new MapEntry();
	    copyInto(e2);
	    return e2;
	}
	
	public void copyInto(MapEntry e2) {
	    e2.key = this.key;
	    e2.value = this.value;
	}
	
	public Object clone() {
		return copy();
	}
	
	public boolean equals(Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) return false;
		if (ObjectHelper.referenceEquals(this, obj)) return true;
		if (!(obj instanceof MapEntry)) return false;
		MapEntry<?, ?> lhs = (MapEntry<?, ?>)obj;
		// Two entries are equal when their keys match and their values match, both through
		// ObjectHelper.objectEquals.
		return ObjectHelper.objectEquals(lhs.key, this.key) && ObjectHelper.objectEquals(lhs.value, this.value);
	}
	
	@SuppressWarnings("unchecked")
	public TKey getKey() {
		return (TKey) key;
	}

	@SuppressWarnings("unchecked")
	public TValue getValue() {
		return (TValue) value;
	}

	public int hashCode() {
		int result = (this.key != null ? this.key.hashCode() : 0) * 31;
		result += (this.value != null ? this.value.hashCode() : 0);
		return result;
	}

	public String toString() {
		// A null part prints as empty text, so key k with no value gives "[k, ]".
		return StringHelper.concatStrings("[", this.getKey() != null ? this.getKey().toString() : "", ", ", this.getValue() != null ? this.getValue().toString() : "", "]");
	}
}
