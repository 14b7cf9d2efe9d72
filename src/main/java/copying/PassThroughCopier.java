/*
 * Returns the given object itself and holds no resources, so drain always returns null.
 */
package copying;

import app.arrays.Disposable;

public class PassThroughCopier implements Copier
{
	@Override
	public final <T> T copy(T obj)
	{
		return obj;
	}
	@Override
	public final Disposable drain()
	{
		return null;
	}
}
