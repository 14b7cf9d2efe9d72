/*
 * Registered point array that also holds a float, set to 0.5 at construction, with a getter and no
 * setter.
 */
package imaging.tiff.value;

import image.png.util.Registered;

@Registered
public final class FloatValue extends PointArray {
    private float value;

    public FloatValue() {
        value = 0.5f;
    }

    public final float getValue() {
        return value;
    }
}
