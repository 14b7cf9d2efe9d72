/*
 * Flags holder with a private constructor whose static initializer registers a FontStyle bound to
 * this class and Integer.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final class IntegerTypeInfo extends BitFlags {

	private IntegerTypeInfo() {
	}

	static {
		register(new FontStyle(IntegerTypeInfo.class, Integer.class));
	}

}
