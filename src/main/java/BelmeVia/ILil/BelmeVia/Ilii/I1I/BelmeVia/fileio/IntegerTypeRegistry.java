/*
 * Registration runs once, in a static initializer, when the class is first initialized, never per
 * instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Adapter;

/**
 * Registers a FileModeEnum built from this class and Integer when the class is loaded.
 */
public final class IntegerTypeRegistry extends Adapter {
	static {
		register(new FileModeEnum(IntegerTypeRegistry.class, Integer.class));
	}
}
