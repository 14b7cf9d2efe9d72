/*
 * Supplies BufferProxy instances for a class-typed buffer of a fixed size. The constructor stores
 * its arguments, and each newBuffer call builds a fresh proxy from them using the default GUID
 * formatter; nothing is cached between calls.
 */
package app.cache.array;

import app.array2.GuidFormatter;
import app.buffer.proxy.BufferProxy;

final class ClassCacheBuilder extends MemoryScope.BufferSupplier {
	
	private Class type;
	private MemoryScope settings;
	private int size;
	private boolean weak;
	private Object initialValue;
	
	ClassCacheBuilder(MemoryScope scope, Class type, MemoryScope settings, int size,  boolean weak, Object initialValue)
	{
		this.type = type;
		this.settings = settings;
		this.size = size;
		this.weak = weak;
		this.initialValue = initialValue;
	}

	@Override
	public final BufferProxy newBuffer()
	{
		return new BufferProxy(type, GuidFormatter.defaultFormatter(), settings, size, weak, initialValue);
	}

}
