/*
 * A flag type that registers a CharStringTree of its values with BitFlags at class initialization.
 */
package app.file;

import image.png.util.BitFlags;
import image.png.util.Registered;

@Registered
public final class BitReader extends BitFlags
{
	static
	{
		BitFlags.register(new CharStringTree(BitReader.class, Integer.class));
	}
}
