/*
 * Pairs a position with a length-unit color value. Equality compares both parts, and toString
 * renders them with a fixed en-US context.
 */
package app.layout.model;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.array2.FloatText;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.drawing.options.LengthUnitKind;
import css.keywords.FactoryRegistry;
import css.keywords.KeywordMapper;
import app.arrays.TypeUtil;

public class ColorStop
{
    public static final CallContext DEFAULT_LOCALE = new CallContext("en-US");
    private LengthUnitKind color = new LengthUnitKind();
    private float position;

    public ColorStop(float position, LengthUnitKind color)
    {
        this.position = position;
        this.color = color;
    }

    public boolean matches(ColorStop stop)
    {
        // A null argument never matches; the identity check after it skips the field comparison.
        if (ObjectUtil.isSame(null, stop))
        {
            return false;
        }

        if (ObjectUtil.isSame(this, stop))
        {
            return true;
        }

        // Colors are compared null-tolerantly through equalsSafe, and positions through
        // FloatText.equalFloats instead of ==.
        return (ObjectUtil.equalsSafe(stop.color, this.color) && FloatText.equalFloats(stop.position, this.position));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtil.isSame(null, obj))
        {
            return false;
        }

        if (ObjectUtil.isSame(this, obj))
        {
            return true;
        }

        var stop = TypeUtil.cast(obj, ColorStop.class);

        if (ObjectUtil.isSame(null, stop))
        {
            return false;
        }

        return matches(stop);
    }

    @Override
    public int hashCode()
    {
        // Multiplication binds tighter than ^, so the color hash is scaled by 397 before the
        // position's float bits are mixed in.
        return color.hashCode() * 397 ^ FloatText.floatBits(position);
    }

    @Override
    public String toString()
    {
        var lengthFactory = FactoryRegistry.getFactory(LengthUnitKind.class);
        // The output is the position directly followed by the color as formatted by the registered
        // LengthUnitKind mapper.
        return StringUtils2.format(DEFAULT_LOCALE, "{0}{1}", position, lengthFactory.format(color));
    }}
