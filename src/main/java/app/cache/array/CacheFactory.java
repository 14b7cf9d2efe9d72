/*
 * Creates a new child of MemoryScope.ROOT on every call and, when an argument is given, sets its
 * limit from the image options' flags or the image state's payload size. A null argument leaves
 * the child's limit as created.
 */
package app.cache.array;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public final class CacheFactory {
	
	public static MemoryScope create(ImageOptions options)
	{
		MemoryScope result;
		
		result = MemoryScope.ROOT.createChildScope();
		
		if (options != null)
		{
			result.setLimit(options.getFlags());
		}
		
		return result;
	}
	
	public static MemoryScope create(ImageState img)
	{
		MemoryScope result;
		
		result = MemoryScope.ROOT.createChildScope();
		
		if (img != null)
		{
			result.setLimit(img.getPayloadSize());
		}
		
		return result;
	}
}
