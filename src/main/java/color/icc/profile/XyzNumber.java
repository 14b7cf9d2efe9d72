/*
 * Holds an X, Y, Z triple of floats with copying, exact equality and a text form using the F4
 * format.
 */
package color.icc.profile;

import css.values.Copyable;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;
import app.array2.ObjectUtil;

public class XyzNumber extends Copyable<XyzNumber>
{
    public float x;
    public float y;
    public float z;
    
    public static boolean isNotEqual(XyzNumber left, XyzNumber right)
    {
    	// Simply negates isEqual, so it has the same null and NaN behaviour.
    	return !isEqual(left, right);
    }

    public static boolean isEqual(XyzNumber left, XyzNumber right)
    {
        // Uses exact float ==, so NaN never matches, not even itself, while 0.0 and -0.0 do match;
        // a null argument throws NullPointerException.
        return ((left.x == right.x) && (left.y == right.y)) && (left.z == right.z);
    }

    public XyzNumber copy()
    {
        XyzNumber copy = new XyzNumber();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object copyObject()
    {
    	return copy();
    }

    @Override
    public boolean equals(Object other)
    {
        if (ObjectUtil.isSame(null, other))
            return false;

        // After the null check, only another XyzNumber whose three components compare exactly
        // equal counts as equal.
        return TypeUtil.isInstanceOf(other, XyzNumber.class) && isEqual(TypeUtil.cast(other, XyzNumber.class), this);
    }

    @Override
    public int hashCode()
    {
        // Adding 0.0f turns -0.0 into 0.0, so values that isEqual treats as equal share a hash.
        return 31 * (31 * Float.floatToIntBits(x + 0.0f) + Float.floatToIntBits(y + 0.0f)) + Float.floatToIntBits(z + 0.0f);
    }

    @Override
    public String toString()
    {
        TextBuilder b = new TextBuilder();
        b.appendFormat("[X={0:F4};", new Float(x));
        b.appendFormat(" Y={0:F4};", new Float(y));
        b.appendFormat(" Z={0:F4}]", new Float(z));
        return b.toString();
    }
    
    @Override
    public void copyToObject(Object copy)
    {
    	copyTo((XyzNumber)copy);
    }

    /**
     * Overwrites the target's components, so the target must already exist.
     */
    public void copyTo(XyzNumber copy)
    {
        copy.x = x;
        copy.y = y;
        copy.z = z;
    }
}
