/*
 * Checks where a circle of radius 2 has its vertical tangents.
 */
package imaging.geometry;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ConicCoefficientsTest {

    @Test
    public void aCircleHasItsVerticalTangentsLeftAndRight() {
        ConicCoefficients circle = ConicCoefficients.fromTransform(2, null);

        // The two expected points are (-2, 0) and (2, 0).
        assertArrayEquals(new float[] {-2, 0, 2, 0}, circle.solveForRatio(0, 1), 1e-6f);
    }
}
