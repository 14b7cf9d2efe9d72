package app.render.transform;

import static org.junit.Assert.assertEquals;

import java.awt.geom.AffineTransform;

import org.junit.Test;

/**
 * In uniform mode the size is divided by the transform's uniform scale.
 */
public class ScaleCompensatorTest {

    @Test
    public void aSkewedThreefoldScaleDividesTheSizeByThree() {
        // A skew leaves no pair of axis scales, so the uniform scale, 3, is used: 1 × 2 / 3 × 2.
        AffineTransform skewedScale = new AffineTransform(3, 0, 1, 3, 0, 0);
        ScaleCompensator compensator = new ScaleCompensator(skewedScale, null, true);
        assertEquals(4f / 3f, compensator.computeSize(1), 1e-5f);
    }
}
