/*
 * When loaded, the class registers the WrapModeValues names, which is what lets BitFlags.isDefined
 * accept wrap modes.
 */
package app.geom.path;

import image.png.util.BitFlags;

public final class WrapMode extends BitFlags {
	static {
		BitFlags.register(
			new WrapModeValues(WrapMode.class, Integer.class));
	}
}
