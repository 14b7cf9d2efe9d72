/*
 * Identifies a glyph by its index in the font; instances are equal only to other IntHolder2
 * objects holding the same index, and ZERO is a shared instance for glyph 0 (.notdef).
 */
package font.table;

public class IntHolder2 extends GlyphId {
    public static IntHolder2 ZERO = new IntHolder2(0);

    private int value;

    public IntHolder2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Null-safe inequality: two nulls are equal, a null and an instance are not.
     */
    public static boolean notEqual(IntHolder2 a, IntHolder2 b) {
        if (a == null) {
            return b != null;
        }
        return !a.equals(b);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof IntHolder2 && ((IntHolder2) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
