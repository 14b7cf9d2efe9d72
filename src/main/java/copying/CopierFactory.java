/*
 * Returns a DeepCopier, which copies through temporary files, when the scope is limited, and
 * otherwise returns a copier that passes the same reference back.
 */
package copying;

import app.cache.array.MemoryScope;

public final class CopierFactory
{
	public static Copier
	create(MemoryScope scope)
	{
		return scope.isLimited() ?
				new DeepCopier() :
				new PassThroughCopier();
	}
}
