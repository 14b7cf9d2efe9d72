/*
 * Supplies hashing and equality for Operand records. hashRecord folds eight fields into one int:
 * at each step it multiplies the running value by 397 and XORs in the next field. Float sizes are
 * taken as bit patterns, and the value reference is hashed through a private ItemEquivalence. hash
 * and order both return this hash. recordsEqual, which serves both equalKeys and equalValues,
 * compares the fields that feed this hash, so equal records always have equal hashes.
 */
package app.model.equivalence;

import app.collections2.Equivalence;
import app.array2.DoubleOps;
import app.array2.FloatText;
import app.model3.Operand;

public class RecordEquivalence implements Equivalence<Operand> {

    /**
     * Created once in the constructor and used only to hash the value reference.
     */
    private final ItemEquivalence itemEquivalence;

    public RecordEquivalence() {
        itemEquivalence = new ItemEquivalence();
    }

    /**
     * Gets a hash code value for an object. When {@link #equalKeys(Object, Object)}
     * returns true for two objects then the value returned by this method must
     * also be the same.
     *
     * @param value The target object.
     * @return A hash code value for the object.
     */
    @Override
    public int hashOf(Object value) {
        return hashRecord((Operand) value);
    }

    /**
     * Gets a hash code value for an object.
     *
     * @param value The target object.
     * @return A hash code value for the object.
     */
    @Override
    public int orderOf(Object value) {
        return hashRecord((Operand) value);
    }

    /**
     * Returns true if two objects are considered equivalent for the purposes
     * of object comparison.
     *
     * @param value      The first object.
     * @param valueB0    The second object.
     * @return True if the objects are considered equivalent, otherwise false.
     */
    @Override
    public boolean equalKeys(Object value, Object valueB0) {
        // Casts without a type check, so a non-Operand throws ClassCastException, while two nulls
        // reach recordsEqual and are equal.
        return recordsEqual((Operand) value, (Operand) valueB0);
    }

    /**
     * Returns a hash code value for the object based on its content.
     *
     * @param value Record
     * @return A hash code value for the object.
     */
    public final int hashRecord(Operand value) {
        // Only the low eight bits of the flags count; for flags 0x1FF this gives 255, and the next
        // step computes 397 * 255 = 101235 XOR the int value.
        int hashCode = (value.getFlags() & 0xFF);
        hashCode = (397 * hashCode) ^ value.getIntValue();
        hashCode = (397 * hashCode) ^ value.getTag();
        hashCode = (397 * hashCode) ^ FloatText.floatBits(value.getHeight());
        hashCode = (397 * hashCode) ^ FloatText.floatBits(value.getWidth());
        hashCode = (397 * hashCode) ^ DoubleOps.hashDouble(value.getNumber());
        // A missing value reference or dash array contributes 0 instead of throwing.
        hashCode = (397 * hashCode) ^ (value.getValueRef() != null ? itemEquivalence.order(value.getValueRef()) : 0);
        return (397 * hashCode) ^ (value.getDashArray() != null ? value.getDashArray().hashCode() : 0);
    }

    /**
     * Returns true if two objects have the same value content.
     *
     * @param valueB0 The first object.
     * @param valueB1 The second object.
     * @return True if the two objects are equal, otherwise false.
     */
    @Override
    public boolean equalValues(Object valueB0, Object valueB1) {
        return recordsEqual((Operand) valueB0, (Operand) valueB1);
    }

    public final boolean recordsEqual(Operand valueB0, Operand valueB1) {
        if (valueB0 == null && valueB1 == null)
        {
            return true;
        }

        if (valueB0 != null && valueB1 != null)
        {
            return valueB0.getFlags() == valueB1.getFlags()
                && valueB0.getIntValue() == valueB1.getIntValue()
                && valueB0.getTag() == valueB1.getTag()
                && FloatText.floatBits(valueB0.getHeight()) == FloatText.floatBits(valueB1.getHeight())
                && FloatText.floatBits(valueB0.getWidth()) == FloatText.floatBits(valueB1.getWidth())
                && Double.doubleToLongBits(valueB0.getNumber()) == Double.doubleToLongBits(valueB1.getNumber())
                && itemEquivalence.itemsEqual(valueB0.getValueRef(), valueB1.getValueRef())
                && valueB0.getDashArray() == valueB1.getDashArray();
        }

        return false;
    }
}
