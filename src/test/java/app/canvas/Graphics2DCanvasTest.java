package app.canvas;

import static org.junit.Assert.assertEquals;

import app.geom.path.RenderState;

import org.junit.Test;

/**
 * Restoring a saved state unwinds the state stack; restoring it again, with nothing left on the
 * stack, changes nothing.
 */
public class Graphics2DCanvasTest {

    @Test
    public void restoringTheSameStateTwiceLeavesTheCanvasUsable() {
        Bitmap2 image = new Bitmap2(4, 4);
        RenderContext canvas = RenderContext.fromImage(image);
        try {
            RenderState saved = canvas.getFontMetrics2();
            canvas.setPen(saved);
            canvas.setPen(saved);
            canvas.fillRect(new SolidBrush(ArgbColor.fromArgb(0xFFFF0000)), 0f, 0f, 4f, 4f);
        } finally {
            canvas.dispose();
        }
        assertEquals(0xFFFF0000, image.getPixel(1, 1).toAwtColor().getRGB());
    }
}
