/*
 * A bundle of image parameters with public fields, copyable through the Copyable base type. copy
 * and copyToObject both go through copyInto, which assigns every field. Scalars are therefore
 * duplicated, while the int arrays, the values array and the handle arrays are shared between
 * original and copy. equals compares all fields, with arrays compared through
 * ObjectsUtil.equalsSafe. hashCode mixes only the scalar fields, so arrays never affect the hash.
 */
package app.core.internal.imaging.formats.common.jpeg;

import app.array.handle.ByteHandle;
import app.array.handle.IntHandle;
import app.array.handle.ObjectHandle;
import css.values.Copyable;
import app.array2.ObjectsUtil;

public class ImageParams extends Copyable<ImageParams> {
    /**
     * LOCK is true and nothing in this class assigns it, so the AssertionError branch in equals is
     * never taken.
     */
    private static boolean LOCK = true;

    public int width;
    public int channels;
    public int blue;
    public int depth;
    public int precision;
    public int[] flags;
    public ByteHandle[] byteHandles;
    public int[] extras;
    public int[] indices;
    public double ratio;
    public int[] offsets;
    public int height;
    public IntHandle[] intHandles;
    public int alphaPresent;
    public int colorSpace;
    public ObjectHandle[] objectHandles;
    public double[] values;

    /**
     * Returns a new instance filled by copyInto, so its array fields point at the same arrays as
     * this one.
     */
    public ImageParams copy() {
        ImageParams component = new ImageParams();
        copyInto(component);
        return component;
    }

    @Override
    public Object copyObject() {
        return copy();
    }

    /**
     * Null gives false through the isSame(null, value) check, the same object gives true, and a
     * non-ImageParams gives false. Otherwise all seventeen fields must match. ratio is compared
     * with ==, so two NaN ratios never count as equal.
     */
    @Override
    public boolean equals(Object value) {
        if (!LOCK && value == null) {
            throw new AssertionError();
        } else if (ObjectsUtil.isSame(null, value)) {
            return false;
        } else if (ObjectsUtil.isSame(this, value)) {
            return true;
        }
        if (!(value instanceof ImageParams)) {
            return false;
        } else {
            ImageParams componentParams = (ImageParams)value;
            return  ObjectsUtil.equalsSafe(componentParams.values, values) &&
                    componentParams.width == this.width &&
                    componentParams.channels == this.channels &&
                    componentParams.depth == this.depth &&
                    componentParams.precision == this.precision &&
                    ObjectsUtil.equalsSafe(componentParams.flags, flags) &&
                    ObjectsUtil.equalsSafe(componentParams.indices, indices) &&
                    ObjectsUtil.equalsSafe(componentParams.offsets, offsets) &&
                    ObjectsUtil.equalsSafe(componentParams.extras, extras) &&
                    ObjectsUtil.equalsSafe(componentParams.byteHandles, byteHandles) &&
                    componentParams.blue == blue &&
                    componentParams.ratio == ratio &&
                    componentParams.height == height &&
                    ObjectsUtil.equalsSafe(componentParams.intHandles, intHandles) &&
                    componentParams.alphaPresent == alphaPresent &&
                    componentParams.colorSpace == colorSpace &&
                    ObjectsUtil.equalsSafe(componentParams.objectHandles, objectHandles);
        }
    }


    /**
     * Casting doubleToRawLongBits(ratio) to int keeps its low 32 bits. By Java precedence, & binds
     * tighter than ^ and ^ tighter than |. The expression is therefore (bits ^ depth) | (precision
     * & height) | alphaPresent | blue | (colorSpace ^ channels) | width.
     */
    @Override
    public int hashCode() {
        return (int) Double.doubleToRawLongBits(ratio) ^ depth | precision &
                height | alphaPresent | blue | colorSpace ^ channels | width;
    }

    /**
     * Casts the argument to ImageParams, so an argument of any other type raises
     * ClassCastException.
     */
    @Override
    public void copyToObject(Object value) {
        copyInto((ImageParams) value);
    }

    /**
     * Overwrites every field of the target with this object's values; array fields are assigned by
     * reference.
     */
    public void copyInto(ImageParams componentParams) {
        componentParams.values = values;
        componentParams.width = width;
        componentParams.channels = channels;
        componentParams.depth = depth;
        componentParams.precision = precision;
        componentParams.flags = flags;
        componentParams.indices = indices;
        componentParams.offsets = offsets;
        componentParams.extras = extras;
        componentParams.byteHandles = byteHandles;
        componentParams.blue = blue;
        componentParams.ratio = ratio;
        componentParams.height = height;
        componentParams.intHandles = intHandles;
        componentParams.alphaPresent = alphaPresent;
        componentParams.colorSpace = colorSpace;
        componentParams.objectHandles = objectHandles;
    }
}
