/*
 * BoundedCache stored under key 2, keeping the default ten-entry limit.
 */
package app.cache2;

public class ImageCache extends CacheRegistry.BoundedCache {
	
	public ImageCache(CacheRegistry registry) {
		super(registry);
	}
}
