package app.canvas;

import static org.junit.Assert.assertArrayEquals;

import app.geom.path.Transform2D;

import org.junit.Test;

/**
 * Scaling a texture brush resizes its texture, and order 1 applies the scale after the brush's
 * existing transform, as the path it fills is scaled after its own transform.
 */
public class TextureBrushTest {

    @Test
    public void scaleWithOrderOneScalesAfterTheExistingTransform() {
        TextureBrush brush = new TextureBrush(new Bitmap2(2, 2), 0);
        brush.setTransform(new Transform2D(1f, 0f, 0f, 1f, 10f, 0f));
        brush.scaleWithOrder(2f, 3f, 1);
        assertArrayEquals(new float[] {2f, 0f, 0f, 3f, 20f, 0f}, brush.getTransform().getElements(), 1e-6f);
    }
}
