/*
 * BoundedCache stored under key 12, keeping the default ten-entry limit.
 */
package app.cache2;

public class TextureCache extends CacheRegistry.BoundedCache {

	public TextureCache(CacheRegistry registry) {
		super(registry);
	}
}
