/*
 * When loaded, the class registers its named values with BitFlags, taking them from
 * ArrowHeadValues.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class RenderHintEnum extends BitFlags {
	static {
		BitFlags.register(
				new ArrowHeadValues(
						RenderHintEnum.class,
						Integer.class));
	}
}
