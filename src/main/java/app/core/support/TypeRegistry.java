/*
 * Keeps a process-wide cache of one created instance per class and compares objects against it;
 * also checks whether a type lists another among its direct interfaces.
 */
package app.core.support;

import app.array2.ObjectUtil;
import app.array2.TypeBase;
import app.cache.array.LockedMap;
import app.arrays.TypeUtil;

public final class TypeRegistry {
	private static LockedMap<Class, Object> instanceCache = new LockedMap<>();

	public static boolean isInstanceOf(Object obj, Class type) {
		Object first = getCachedInstance(type);
		// True when obj equals the cached instance for type, as judged by ObjectUtil.equalsSafe;
		// non-core types cache null.
		return ObjectUtil.equalsSafe(obj, first);
	}

	// Caches one instance per type; types that are not core types map to null.
	@SuppressWarnings("unchecked")
	public static <T> T getCachedInstance(Class type) {
		// Testing containsKey rather than a null result lets a cached null be returned without
		// calling typeOf again.
		if (instanceCache.containsKey(type)) {
			return (T) instanceCache.get(type);
		} else {
			TypeBase typeInfo = TypeUtil.typeOf(type);
			Object obj;
			if (typeInfo.isCoreType()) {
				obj = TypeUtil.createInstance(typeInfo.getRuntimeClass());
			} else {
				obj = null;
			}
			instanceCache.put(type, obj);
			return (T) obj;
		}
	}

	public static boolean hasAncestor(TypeBase cls, TypeBase ancestor) {
		// Only the direct interfaces of cls are checked, matched by runtime class; superclasses
		// are not walked.
		for (TypeBase t : cls.getInterfaces()) {
			if (t.getRuntimeClass() == ancestor.getRuntimeClass()) {
				return true;
			}
		}
		return false;
	}
}
