/*
 * When loaded, the class registers its named values from PatternCodes with BitFlags.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class CycleMethod extends BitFlags {
	static {
		BitFlags.register(
				new PatternCodes(
						CycleMethod.class,
						Integer.class));
	}
}
