/*
 * Registers the brush type codes with BitFlags, as Integer-typed flags, at class load; the class
 * is never instantiated.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

/**
 * Specifies the type of a brush.
 */
public final class BrushType extends BitFlags {
	static {
		BitFlags.register(new BrushTypeValues(BrushType.class, Integer.class));
	}
	// Private Constructor. This class can NOT be instantiated!
	private BrushType(){
		super();
	}
}
