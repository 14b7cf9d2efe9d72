/*
 * Gives out one KClassImpl per Class, built on first request and kept in a static map keyed by the
 * Class itself. Lookup and insert both happen under the map's lock.
 */
package app.reflect;

import app.array2.JavaType;
import psd.error.ArgumentNullException;

import java.util.HashMap;
import java.util.Map;

public final class TypeCache
{
	private static final Map<Class<?>, JavaType> cache = new HashMap<>();

	public static JavaType get(Class<?> aClass)
	{
		if (aClass == null)
			throw new ArgumentNullException("aClass", "Class should be not null");
		Class<?> i = aClass;
		Map<Class<?>, JavaType> cache1 = cache;
		synchronized (cache1)
		{
			JavaType javaType =
			cache1.get(i);
			if (javaType == null)
			{
				javaType = 
				new KClassImpl(aClass);
				cache1.put(i, javaType);
			}
			return javaType;
		}
	}

}
