/*
 * Registered PointValue subclass with only an empty constructor.
 */
package imaging.tiff.value;

import image.png.util.Registered;

@Registered
public class RationalValue extends PointValue {
    public RationalValue() {
    }
}
