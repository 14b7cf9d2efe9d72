/*
 * Base for list items. The key is null unless a subclass overrides getKey, so ElementList.remove
 * then matches by equality.
 */
package image.png.util;

import app.array2.DeferredResult;

public abstract class KeyedItem extends DeferredResult
{
	public String getKey()
	{
		return null;
	}
}
