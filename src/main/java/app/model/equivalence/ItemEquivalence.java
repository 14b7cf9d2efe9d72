/*
 * Supplies hashing and equality for ModelValue items under the Equivalence interface. Both hash
 * and order return hashItem, which mixes the item's value with its stamp after the stamp is
 * converted through UnsignedLongs. Every equality check ends in itemsEqual, which compares the
 * value and stamp fields themselves. equalKeys type-checks its arguments first, while
 * equalValues casts them directly.
 */
package app.model.equivalence;

import app.collections2.Equivalence;
import app.array2.UnsignedLongs;
import app.model3.ModelValue;

public class ItemEquivalence implements Equivalence<ModelValue> {

    /**
     * Gets a hash code value for an object. When {@link #equalKeys(Object, Object)}
     * returns true for two objects then the value returned by this method must
     * also be the same.
     *
     * @param item The target object.
     * @return A hash code value for the object.
     */
    @Override
    public int hashOf(Object item) {
        // A null item throws NullPointerException in hashItem, because getValue is called on it.
        return hashItem((ModelValue) item);
    }

    /**
     * Gets a hash code value for an object.
     *
     * @param item The target object.
     * @return A hash code value for the object.
     */
    public int order(Object item) {
        return hashItem((ModelValue) item);
    }

    @Override
    public int orderOf(Object item) {
        return order(item);
    }

    /**
     * Returns true if two objects are considered equivalent for the purposes
     * of object comparison.
     *
     * @param item       The first object.
     * @param itemB0     The second object.
     * @return True if the objects are considered equivalent, otherwise false.
     */
    @Override
    public boolean equalKeys(Object item, Object itemB0) {
        // A null argument fails instanceof, so equalKeys(null, null) returns false even though
        // itemsEqual treats two nulls as equal.
        if (!(item instanceof ModelValue))
        {
            return false;
        }

        if (!(itemB0 instanceof ModelValue))
        {
            return false;
        }

        return itemsEqual((ModelValue) item, (ModelValue) itemB0);
    }

    /**
     * Returns a hash code value for the object based on its content.
     *
     * @param item The target object.
     * @return A hash code value for the object.
     */
    public int hashItem(ModelValue item) {
        int hashCode = item.getValue();
        // The value is multiplied by 397 before the converted stamp is XORed in; for example, a
        // value of 1 gives 397 XOR the converted stamp.
        hashCode = (hashCode*397) ^ UnsignedLongs.toUnsignedInt(item.getStamp());
        return hashCode;
    }

    /**
     * Returns true if two objects have the same value content.
     *
     * @param itemB0 The first object.
     * @param itemB1 The second object.
     * @return True if the two objects are equal, otherwise false.
     */
    @Override
    public boolean equalValues(Object itemB0, Object itemB1) {
        // Unlike equalKeys there is no type check, so an argument that is not a ModelValue throws
        // ClassCastException.
        return itemsEqual((ModelValue) itemB0, (ModelValue) itemB1);
    }

    public final boolean itemsEqual(ModelValue itemB0, ModelValue itemB1) {
        if (itemB0 == null && itemB1 == null)
        {
            return true;
        }

        if (itemB0 != null && itemB1 != null)
        {
            // Equality is decided by the value and stamp fields, so items with equal fields also
            // have the same hash.
            return itemB0.getValue() == itemB1.getValue() && itemB0.getStamp() == itemB1.getStamp();
        }

        return false;
    }
}
