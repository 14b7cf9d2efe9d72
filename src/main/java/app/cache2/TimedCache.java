/*
 * Bounded cache under key 13 whose tryGet passes straight to the base lookup.
 */
package app.cache2;

public class TimedCache extends CacheRegistry.BoundedCache {

	public TimedCache(CacheRegistry registry) {
		super(registry);
	}

	private int timeout = 2000;
	
	@Override
	public boolean tryGet(Object key, Object[] out) {
		return super.tryGet(key, out);
	}
}
