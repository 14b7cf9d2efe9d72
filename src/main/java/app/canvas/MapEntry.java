/*
 * Registers the alphaPresent name table for MapEntry with BitFlags when the class loads.
 */
package app.canvas;

import image.png.util.BitFlags;

public final class MapEntry extends BitFlags {

	static { BitFlags.register(new alphaPresent(MapEntry.class, Integer.class)); }

}
