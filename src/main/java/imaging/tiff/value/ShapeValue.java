/*
 * Registered concrete shape that adds nothing to CubicShape.
 */
package imaging.tiff.value;

import image.png.util.Registered;

@Registered
public class ShapeValue extends CubicShape {
}
