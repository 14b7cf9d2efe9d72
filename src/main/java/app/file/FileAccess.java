/*
 * A flag type whose named values are registered with BitFlags once, when the class initializes.
 */
package app.file;

import app.array2.Marker;
import image.png.util.BitFlags;
import image.png.util.Registered;

@Marker
@Registered
public final class FileAccess extends BitFlags
{
	static
	{
		BitFlags.register(new FileAccessValues(FileAccess.class, Integer.class));
	}
}
