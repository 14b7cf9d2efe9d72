/*
 * Registers a BlendModeTable with BitFlags once, when the class loads.
 */
package app.metrics;

import image.png.util.BitFlags;

public final class BlendModes extends BitFlags
{
	static
	{
		BitFlags.register(new BlendModeTable(BlendModes.class, Long.class));
	}

	private BlendModes()
	{
		
	}
}
