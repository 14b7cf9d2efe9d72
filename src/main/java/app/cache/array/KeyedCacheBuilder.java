package app.cache.array;

import app.array2.GuidFormatter;
import app.ixtatro.ClassResolver;
import app.buffer.proxy.BufferProxy;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class KeyedCacheBuilder extends MemoryScope.BufferSupplier {

	private Class type;
	private MemoryScope settings;
	private Rect2 bounds;
	private boolean weak;
	private Object initialValue;

	KeyedCacheBuilder(MemoryScope scope, Class<?> type, MemoryScope settings, Rect2 bounds, boolean weak, Object initialValue)
	{
		this.type = type;
		this.settings = settings;
		this.bounds = bounds;		
		this.weak = weak;
		this.initialValue = initialValue;
	}

	@Override
	public final BufferProxy newBuffer()
	{
		Class resolvedType = new ClassResolver().resolve(type);
		return new BufferProxy(resolvedType, GuidFormatter.defaultFormatter(), settings, bounds, weak, initialValue);
	}

}
