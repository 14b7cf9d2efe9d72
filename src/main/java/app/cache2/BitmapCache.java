/*
 * BoundedCache stored under key 7, keeping the default ten-entry limit.
 */
package app.cache2;

public class BitmapCache extends CacheRegistry.BoundedCache {
	
	public BitmapCache(CacheRegistry registry) {
		super(registry);
	}
}
