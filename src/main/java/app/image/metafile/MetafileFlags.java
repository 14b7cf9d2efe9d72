/*
 * Registers this class with BitFlags as Integer-backed and tests whether any bit of a flag is set.
 */
package app.image.metafile;

import image.png.util.BitFlags;

public final class MetafileFlags extends BitFlags {

	static {
		BitFlags.register(new FlagRegistration(MetafileFlags.class, Integer.class));
	}

	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) != 0;
	}
}
