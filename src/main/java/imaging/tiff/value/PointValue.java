/*
 * Registered subclass that adds nothing to ShapeValue.
 */
package imaging.tiff.value;

import image.png.util.Registered;

@Registered
public class PointValue extends ShapeValue {

}
