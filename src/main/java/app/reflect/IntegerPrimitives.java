/*
 * Registers a DictLookup pairing IntegerPrimitives with Integer into BitFlags when the class
 * initializes; the private constructor prevents instances.
 */
package app.reflect;

import image.png.util.BitFlags;
import app.array2.Marker;

@Marker
public final class IntegerPrimitives extends BitFlags
{
	/**
	 * Initializes IntegerPrimitives.
	 */
	static
	{
		DictLookup lookup = new DictLookup(
				IntegerPrimitives.class, Integer.class);
		BitFlags.register(lookup);
	}
	
	private IntegerPrimitives()
	{
	}
}
