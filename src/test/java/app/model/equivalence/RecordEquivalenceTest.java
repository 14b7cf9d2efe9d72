/*
 * Checks that RecordEquivalence treats a hash collision as a difference: an Operand with int value
 * 1 and one with tag 397 hash alike, yet they are not equal keys.
 */
package app.model.equivalence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.model3.Operand;
import org.junit.Test;

public class RecordEquivalenceTest {
    @Test
    public void twoStylesWithTheSameHashAreStillDifferent() {
        Operand first = new Operand();
        first.setIntValue(1);
        Operand second = new Operand();
        second.setTag(397);
        RecordEquivalence equivalence = new RecordEquivalence();

        assertEquals(equivalence.hashOf(first), equivalence.hashOf(second));
        assertFalse(equivalence.equalKeys(first, second));
    }
}
