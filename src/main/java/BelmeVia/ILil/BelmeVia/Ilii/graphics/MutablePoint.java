/*
 * A mutable 2D point with float coordinates that can be copied into another point or cloned into a
 * new one. It also provides exact coordinate comparison, a hash built from the truncated
 * coordinates, a zero check, and a shared origin that is only ever handed out as a copy.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.util.Registered;

@Registered
public class MutablePoint extends Copyable<MutablePoint> {
    private float xCoord;

    private float yCoord;

    public MutablePoint() {
    }

    public MutablePoint(float x, float y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    /**
     * Returns true when either coordinate differs, using exact float comparison. Both arguments
     * must be non-null because both are dereferenced.
     */
    public static boolean differs(MutablePoint lhs, MutablePoint rhs) {
        return (!((lhs.xCoord == rhs.xCoord) && (lhs.yCoord == rhs.yCoord)));
    }

    /**
     * Returns a fresh copy of the shared ORIGIN, so callers can mutate the result without changing
     * the origin every other caller receives.
     */
    public static MutablePoint newOrigin() {
        return ORIGIN.copy();
    }

    public final float getX() {
        return xCoord;
    }

    private static final MutablePoint ORIGIN = new MutablePoint();

    @Override
    public Object copyAsObject() {
        return copy();
    }

    /**
     * Overwrites both coordinates of other, which must be non-null; copy and copyToObject both
     * rely on this.
     */
    public final void copyTo(MutablePoint other) {
        other.xCoord = xCoord;
        other.yCoord = yCoord;
    }

    @Override
    public boolean equals(Object obj) {
        MutablePoint rhs;
        if (!TypeUtil.isInstance(obj, MutablePoint.class))
            return false;
        else
            rhs = TypeUtil.castTo(obj, MutablePoint.class);
        // Equal only when both coordinates compare equal with == and the runtime classes match, so
        // a subclass instance never equals a plain MutablePoint; 0.0f and -0.0f count as equal.
        return ((!((rhs.xCoord != xCoord) || !(rhs.yCoord == yCoord)))
                && ObjectUtil.classOf(rhs).isSameType(ObjectUtil.classOf(this)));
    }

    @Override
    public int hashCode() {
        // Truncates each coordinate to int, puts x in the high 16 bits and the low 16 bits of y
        // below it; for (3.7, 2.2) this gives 3 << 16 | 2 = 196610.
        return (((int)xCoord << 16) | ((int)yCoord & 0xFFFF));
    }

    /** A copy of this point, as copy. */
    public final MutablePoint clonePoint() {
        return copy();
    }

    public final MutablePoint copy() {
        MutablePoint result;
        result = new MutablePoint();
        this.copyTo(result);
        return result;
    }

    @Override
    public String toString() {
        return StringUtils2.format(CallContext.current(), "{{X={0}, Y={1}}}", xCoord, yCoord);
    }

    @Override
    public void copyToObject(Object other) {
        // The cast throws ClassCastException if other is not a MutablePoint.
        this.copyTo((MutablePoint)other);
    }

    public final float getY() {
        return yCoord;
    }

    public final void setY(float value) {
        yCoord = value;
    }

    public final void setX(float value) {
        xCoord = value;
    }

    public final boolean isZero() {
        return ((xCoord == 0) && (yCoord == 0));
    }
}
