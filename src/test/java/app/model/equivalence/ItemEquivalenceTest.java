/*
 * Checks that ItemEquivalence treats a hash collision as a difference: a ModelValue with value 1
 * and one with stamp 397 hash alike, yet they are not equal keys.
 */
package app.model.equivalence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.model3.ModelValue;
import org.junit.Test;

public class ItemEquivalenceTest {
    @Test
    public void twoColoursWithTheSameHashAreStillDifferent() {
        ModelValue first = new ModelValue();
        first.setValue(1);
        ModelValue second = new ModelValue();
        second.setStamp(397);
        ItemEquivalence equivalence = new ItemEquivalence();

        assertEquals(equivalence.hashOf(first), equivalence.hashOf(second));
        assertFalse(equivalence.equalKeys(first, second));
    }
}
