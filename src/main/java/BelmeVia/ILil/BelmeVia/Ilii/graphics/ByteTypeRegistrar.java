/*
 * Registers a CharStringRecord for Byte with BitFlags when the class initializes.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.BitFlags;

public final class ByteTypeRegistrar extends BitFlags
{

	private ByteTypeRegistrar() { }

	static
	{
		BitFlags.register(new CharStringRecord(ByteTypeRegistrar.class, Byte.class));
	}
}
