/*
 * Wraps a CacheKey that is never null, because the constructor substitutes CacheKey.LOCK for
 * null. equals, hashCode and isEmpty all work from that key. toLong packs the key's two parts into
 * one long, and toString formats that long with the current culture.
 */
package app.arrays;

import app.text.collation.CultureInfo;
import app.cache.key.CacheKey;

/**
Wraps a cache key as a numeric identifier.
*/
public class Identifier
{
	/**
	The identifier backed by the empty key.
	*/
	public static final Identifier EMPTY = new Identifier(CacheKey.LOCK);
	private final CacheKey value;

	/**
	Initializes an identifier from a cache key; a null key is replaced by the empty key.
	@param key The cache key to pass.
	*/
	public Identifier(CacheKey key)
	{
		value = (key == null ? CacheKey.LOCK : key);
	}

	/**
	Checks whether two identifiers represent the same value.
	*/
	public static boolean valuesEqual(Identifier id1, Identifier id2)
	{
		// Both arguments must be non-null, since reading value from a null Identifier throws
		// NullPointerException.
		return id1.value.equals(id2.value);
	}

	/**
	Returns the two parts of the key packed into a long.
	*/
	public long toLong()
	{
		// getKey fills the high 32 bits and getOffset the low bits. For example, key 1 and offset
		// 2 give 4294967298.
		return (long) value.getKey() << 32 | value.getOffset();
	}

	/**
	Returns a value indicating whether this identifier is empty.
	@return True if this identifier is empty; otherwise false.
	*/
	public boolean isEmpty()
	{
		// Compares with equals rather than identity, so any key equal to CacheKey.LOCK counts as
		// empty. That includes the replacement made for a null constructor argument.
		return CacheKey.LOCK.equals(value);
	}

	/**
	Returns the value of this identifier.
	*/
	public CacheKey getValue()
	{
		return value;
	}

	/**
	Determines whether the specified object is an identifier and is equal to this one.
	@return True if the specified object is an Identifier and is equal to this one; otherwise false.
	@param obj Object to compare this Identifier with.
	*/
	@Override
	public boolean equals(Object obj)
	{
		// instanceof also accepts subclasses of Identifier, and it yields false for null.
		if (obj instanceof Identifier)
			return valuesEqual(this, (Identifier) obj);
		return false;
	}

	/**
	Returns a hash code for the current Identifier.
	@return A hash code for the current Identifier.
	*/
	@Override
	public int hashCode()
	{
		if (value != null)
			return value.hashCode();
		else
			return 0;
	}

	/**
	Returns the packed value of this identifier as a string.
	@return The formatted packed value.
	*/
	@Override
	public String toString()
	{
		return NumberConversions.formatLong(toLong(), CultureInfo.getCurrent());
	}
}
