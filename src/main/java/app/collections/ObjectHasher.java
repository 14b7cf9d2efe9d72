package app.collections;

/**
 * Defines a hash function that calculates the hash code of an object using some hash algorithm.
 */
@Deprecated
public interface ObjectHasher {
	/**
	 * Returns the hash code of the given object.
	 * 
	 * @param obj
	 *            The {@code Object} whose hash code to calculate.
	 * @return A hash code for the given object.
	 */
	int hash(Object obj);
}
