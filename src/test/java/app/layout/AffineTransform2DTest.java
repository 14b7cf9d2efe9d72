package app.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A shear takes each of its two angles for its own axis.
 */
public class AffineTransform2DTest {

    @Test
    public void shearUsesTheSecondAngleForTheSecondEntry() {
        AffineTransform2D shear = AffineTransform2D.shear(0, Math.PI / 4);
        assertEquals(0, shear.getShearY(), 1e-9);
        assertEquals(1, shear.getShearX(), 1e-9);
    }
}
