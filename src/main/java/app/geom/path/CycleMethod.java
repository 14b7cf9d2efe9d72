/*
 * When loaded, the class registers its named values from AnnotationFilter (the hatch styles) with BitFlags.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class CycleMethod extends BitFlags {
	static {
		BitFlags.register(
				new AnnotationFilter(
						CycleMethod.class,
						Integer.class));
	}
}
