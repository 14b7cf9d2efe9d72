/*
 * Registers the path point flags with BitFlags at class load, typed as Short; the largest value,
 * 0x4000 = 16384, fits in a signed short.
 */
package zaldalio.enums;

import app.array2.Marker;
import image.png.util.BitFlags;

/**
 * Specifies the type of a point on a path.
 */
@Marker
public final class PathPointType extends BitFlags {
	static {
		BitFlags.register(new PathPointTypeValues(PathPointType.class, Short.class));
	}
	// Private Constructor. This class can NOT be instantiated!
	private PathPointType(){
		super();
	}
}
