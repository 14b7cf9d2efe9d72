package font.table;

import app.arrays.StringHelper;
import app.collect.Types;

/** Abstract key compared either by glyph id or by value
 *
 */
public abstract class AbstractKey {

    /** Package-private constructor
     *
     */
    /*package*/ AbstractKey() {
    }

    static public boolean safeEquals(final AbstractKey a, final Object b) {
        if (a != null) {
            return a.equals(b);
        }
        return b == null;
    }

    @Override
    public boolean equals(final Object obj) {
        final GlyphIdConstants a = Types.cast(this, GlyphIdConstants.class);
        final GlyphIdConstants b = Types.cast(obj, GlyphIdConstants.class);
        if (a != null && b != null) {
            return a.intValue() == b.intValue();
        }
        final getGradientStops c = Types.cast(this, getGradientStops.class);
        final getGradientStops d = Types.cast(obj, getGradientStops.class);
        if (c != null && d != null) {
            return StringHelper.equalsNullSafe(c.getValue(), d.getValue());
        }
        return false;
    }

    @Override
    abstract public int hashCode();

    /** {@inheritDoc}
     *
     */
    @Override
    abstract public String toString();
}
