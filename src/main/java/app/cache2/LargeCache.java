/*
 * Bounded cache from Double keys to CommandRegistry values, stored under key 14.
 */
package app.cache2;

import java.util.HashMap;

import app.pdf.operators.content.CommandRegistry;

public class LargeCache extends CacheRegistry.BoundedCache<Double, CommandRegistry> {
	
	public LargeCache(CacheRegistry registry) {
		super(registry);
	}

	@Override
	protected final boolean isFull(HashMap<Double, CommandRegistry> map) {
		// Raises the limit, so put evicts only once 50000 entries are held.
		return map.size() >= 50000;
	}
}
