/*
 * A mutable width and height pair of floats with value-style copying, equality and formatting.
 * createEmpty hands out a copy of a shared zero instance, so callers can change it without
 * altering the shared one. copy and copyObject both work by copying the two fields.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import css.values.Copyable;
import app.arrays.Operators;
import app.array2.FloatText;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;

@Registered
public class SizeF extends Copyable<SizeF>
        {
        private static final SizeF empty = new SizeF();

        public static SizeF createEmpty()
        {
        return empty.copy();
        }

private float width;

public final float getWidth() {
        return width;
        }

public final void setWidth(float value) {
        width = value;
        }

private float height;

public final float getHeight() {
        return height;
        }

public final void setHeight(float value) {
        height = value;
        }

public final boolean isEmpty() {
        // Both values must be exactly zero. -0.0f also counts, because == treats it as 0.0f.
        return ((width == 0.0f) && (height == 0.0f));
        }

public void setFrom(Object value){ copyTo((SizeF) value);}

public final void copyTo(SizeF size) {
        size.width = width;
        size.height = height;
        }

public final SizeF copy() {
        SizeF size = new SizeF();
        copyTo(size);
        return size;
        }

public SizeF() {
        }

public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
        }

    @Override
    public boolean equals(Object obj){
        if (!Operators.isType(obj, SizeF.class)){
            return false;
        }

        SizeF objSizeF = Operators.castTo(obj, SizeF.class);
        // Uses exact float comparison and also requires the same runtime type, so a subclass never
        // equals a plain SizeF with the same numbers. NaN fields are never equal.
        return (
                ((objSizeF.width == this.width) && (objSizeF.height == this.height)) &&
                ObjectUtil.classOf(objSizeF)
                .isSameType(ObjectUtil.classOf(this))
                );
    }

    @Override
    public int hashCode() {
        // Each float is cut down to an int before the XOR. For example, 2.7 by 3.2 gives 2 ^ 3 =
        // 1, so sizes that differ only in their fractions share a hash, and equals still tells
        // them apart.
        return (((int) width) ^ ((int) height));
    }

    @Override
    public String toString() {
        // Numbers are formatted with the current culture's format info, so the text depends on the
        // locale.
        return StringUtils2.concat("{Width=", FloatText.formatDefault(width, NumberFormatInfo.getCurrentInfo()), ", Height=", FloatText.formatDefault(height, NumberFormatInfo.getCurrentInfo()), "}");
    }

    public static boolean differs(SizeF left, SizeF right) {

        // Unlike equals, this compares only the two fields and ignores runtime type. A null
        // argument throws NullPointerException, and a NaN field always makes it return true.
        return !((left.width == right.width) &&
                (left.height == right.height));
    }

    @Override
    public Object copyObject(){
        return copy();
    }


}
