/*
 * Checks that a render pass turns the pen it is given as options into the pen passed to its
 * execute step.
 */
package graphics.render;

import static org.junit.Assert.assertEquals;

import app.canvas.Pen;
import app.canvas.RenderContext;
import app.shape.style.LayerHolder;
import org.junit.Test;

/**
 * The pen a pass draws with takes the described pen's width and miter limit.
 */
public class RenderPassTest {

    @Test
    public void penKeepsTheDescribedWidthAndMiterLimit() {
        // This pen type differs from the app.canvas.Pen that execute receives.
        BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen described = new BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen(new LayerHolder(), 3f);
        described.setMiterLimit(4f);
        float[] seen = new float[2];
        // The anonymous subclass records what execute sees, since process returns nothing to
        // check.
        RenderPass pass = new RenderPass() {
            @Override
            protected void execute(RenderContext graphics, Pen state) {
                seen[0] = state.getWidth();
                seen[1] = state.getMiterLimit();
            }
        };
        pass.setOptions(described);
        // All arguments are null; only the options set just before reach execute.
        pass.process(null, null, null);
        // A delta of 0 demands the exact values.
        assertEquals(3f, seen[0], 0f);
        assertEquals(4f, seen[1], 0f);
    }
}
