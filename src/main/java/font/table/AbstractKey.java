/*
 * Key equality for glyph-table keys: two keys are equal when both are IntHolder2 with the same int
 * value, or both are GlyphName with names that match null-safely. Subclasses must supply hashCode
 * and toString.
 */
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

    /**
     * A null key equals only a null object; otherwise the comparison goes to the key's own equals.
     */
    static public boolean safeEquals(final AbstractKey a, final Object b) {
        if (a != null) {
            return a.equals(b);
        }
        return b == null;
    }

    @Override
    public boolean equals(final Object obj) {
        final IntHolder2 a = Types.cast(this, IntHolder2.class);
        final IntHolder2 b = Types.cast(obj, IntHolder2.class);
        if (a != null && b != null) {
            return a.intValue() == b.intValue();
        }
        // Mixed kinds, such as an IntHolder2 against a GlyphName, fall through both checks and
        // compare unequal.
        final GlyphName c = Types.cast(this, GlyphName.class);
        final GlyphName d = Types.cast(obj, GlyphName.class);
        if (c != null && d != null) {
            return StringHelper.equalsNullSafe(c.getGlyphName(), d.getGlyphName());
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
