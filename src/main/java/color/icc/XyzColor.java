/*
 * Holds one XYZ triplet as three public floats, with copying through duplicate and copyTo and
 * equality over the exact float values.
 */
package color.icc;

import css.values.Copyable;
import app.arrays.TypeUtil;
import app.encoding.TextBuilder;

class XyzColor extends Copyable<XyzColor> {

    public float x;

    public float y;

    public float z;

    public XyzColor() {
    }

    public XyzColor duplicate() {
        XyzColor w=new XyzColor();
        copyTo(w);
        return w;
    }

    private static boolean sameValues(XyzColor w, XyzColor w2) {
        // Exact comparison: 0.0 and -0.0 match, while a NaN channel makes a colour unequal even to
        // itself.
        return w.x==w2.x&&w.y==w2.y&&w.z==w2.z;
    }

    public static boolean notEquals(XyzColor w, XyzColor w2) {
        return !sameValues(w,w2);
    }

    public final void copyTo(XyzColor w) {
        w.x=x;
        w.y=y;
        w.z=z;
    }

    @Override
    public Object copy() {
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    @Override
    public boolean equals(Object w) {
        return TypeUtil.isInstance(w,XyzColor.class) ? sameValues(TypeUtil.cast(w,XyzColor.class), this) : false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f turns -0.0 into 0.0, so colours that equals treats as equal also hash alike.
        return (Float.floatToIntBits(x+0.0f)*31+Float.floatToIntBits(y+0.0f))*31+Float.floatToIntBits(z+0.0f);
    }

    @Override
    public String toString() {
        TextBuilder w=new TextBuilder();
        w.appendFormat("[X={0:F4};",x);
        w.appendFormat(" Y={0:F4};",y);
        w.appendFormat(" Z={0:F4}]",z);
        return w.toString();
    }

    @Override
    public void assign(Object w) {
        // Copies this colour into the argument, not the reverse.
        copyTo((XyzColor) w);
    }
}
