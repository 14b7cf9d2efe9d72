/*
 * Registered subclass that adds nothing to RationalValue.
 */
package imaging.tiff.value;

import image.png.util.Registered;

@Registered
public final class ShortRationalValue extends RationalValue {
}
