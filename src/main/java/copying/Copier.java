/*
 * Contract for copying objects and later returning, from drain, one Disposable for whatever the
 * copies hold, or null.
 */
package copying;

import app.arrays.Disposable;

public interface Copier
{
	public <T
			> T copy
			(
			T t
			);
	public Disposable drain();
}
