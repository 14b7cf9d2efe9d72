/*
 * BoundedCache stored under key 10, keeping the default ten-entry limit.
 */
package app.cache2;

public class TileCache extends CacheRegistry.BoundedCache {

	public TileCache(CacheRegistry registry) {
		super(registry);
	}
}
