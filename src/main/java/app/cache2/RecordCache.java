/*
 * BoundedCache stored under key 9, keeping the default ten-entry limit.
 */
package app.cache2;

public class RecordCache extends CacheRegistry.BoundedCache {

	public RecordCache(CacheRegistry registry) {
		super(registry);
	}
}
