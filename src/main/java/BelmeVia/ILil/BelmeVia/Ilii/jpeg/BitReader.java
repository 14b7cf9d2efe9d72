/*
 * Flag type whose entries are registered once, when the class is initialized.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import image.png.util.BitFlags;

/** Flag type whose entries are registered with BitFlags through MethodOverride. */
public final class BitReader extends BitFlags
{
	/**
	 * Runs once, on the first use of the class, and registers MethodOverride with BitReader as the
	 * type and Integer as the value type.
	 */
	static
	{
		BitFlags.register(
				new MethodOverride(BitReader.class, Integer.class));
	}
	
	private BitReader()
	{
	}
}
