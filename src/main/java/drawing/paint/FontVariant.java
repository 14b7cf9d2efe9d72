/*
 * Registers VariantType with BitFlags once, at class initialization; it has no instances.
 */
package drawing.paint;

import image.png.util.BitFlags;

public final class FontVariant extends BitFlags 
{	
	static
	{	BitFlags.register( new VariantType( FontVariant.class, Integer.class ) );
	}

	
	private FontVariant() { }
	}
