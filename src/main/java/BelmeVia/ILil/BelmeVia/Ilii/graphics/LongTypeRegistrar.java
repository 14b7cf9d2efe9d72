/*
 * Registers the ImageFormat table for Long with BitFlags once, when the class initializes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final class LongTypeRegistrar extends BitFlags
{

	private LongTypeRegistrar() { }

	static
	{
		BitFlags.register(new ImageFormat(LongTypeRegistrar.class, Long.class));
	}
}
