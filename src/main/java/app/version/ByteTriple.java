/*
 * Holds three mutable byte fields with value-based equality, and sends every copy path (clone,
 * copyUntyped, copy) through copyTo, which overwrites all three fields of its target.
 */
package app.version;

import css.values.Copyable;

/**
 * Mutable holder of three byte components: major, minor and patch.
 */
public class ByteTriple extends Copyable<ByteTriple> implements Cloneable {

    private byte major;
    private byte minor;
    private byte patch;

    public final byte getMinor() {
        return minor;
    }

    @Override
    public Object copyUntyped() {
        return copy();
    }

    public final void setMajor(byte major) {
        this.major = major;
    }

    public final byte getMajor() {
        return major;
    }

    public final byte getPatch() {
        return patch;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test runs before the casts, so null or a different type returns false
        // without throwing.
        return o == this || o instanceof ByteTriple &&
                    patch == ((ByteTriple) o).patch &&
                   minor == ((ByteTriple) o).minor &&
                   major == ((ByteTriple) o).major;
    }

    @Override
    public int hashCode() {
        // XOR of sign-extended bytes, so reordered values collide: major 1, minor 2, patch 3 gives
        // 1^3^2 = 0, the same as 3, 1, 2.
        return major ^ patch ^ minor;
    }

    public final void setPatch(byte patch) {
        this.patch = patch;
    }

    @Override
    public void assign(Object other) {
        // An argument of another type fails the cast with ClassCastException.
        copyTo((ByteTriple) other);
    }

    public final void setMinor(byte minor) {
        this.minor = minor;
    }

    /**
     * The new instance shares no state with this one, so later setters on either leave the other
     * unchanged.
     */
    public ByteTriple copy() {
        ByteTriple instance = new ByteTriple();
        copyTo(instance);
        return instance;
    }

    public void copyTo(ByteTriple other) {
        other.minor = minor;
        other.patch = patch;
        other.major = major;
    }
}
