package app.geometry;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.geom.path.Transform2D;

import org.junit.Test;

/**
 * The rotation turns towards the target whatever its distance: a target straight above the
 * origin at distance two gives a quarter turn.
 */
public class ArcBuilderTest {

    @Test
    public void targetAboveAtDistanceTwoGivesAQuarterTurn() {
        Transform2D transform = ArcBuilder.buildArc(new MutablePoint(0, 0), new MutablePoint(0, 2), new MutablePoint(1, 1));
        float[] m = transform.getElements();

        // cos 90° and sin 90°
        assertEquals(0f, m[0], 1e-6f);
        assertEquals(1f, m[1], 1e-6f);
    }
}
