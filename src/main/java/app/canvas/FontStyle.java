/*
 * Flag type whose name-to-value table is registered once, when the class is initialized.
 */
package app.canvas;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final  class FontStyle extends BitFlags {

	
static {
		BitFlags.register(new FontStyleMap(FontStyle.class, Integer.class));
	}

}
