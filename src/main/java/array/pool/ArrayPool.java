/*
 * Contract for pools that lend arrays by length and drop them on release.
 */
package array.pool;

public interface ArrayPool<T> {

	/**
	 * Returns an array with {@code cacheSize} capacity, from the pool.
	 */
	<RetT> RetT get(int cacheSize);

	void release();

}
