package app.drawing.shapes;

import app.file.ByteSink;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import org.junit.Test;

/** Vector content that has no writer of its own refuses to be written into a stream. */
public class ImageRendererTest {

    @Test(expected = UnsupportedOperationException.class)
    public void drawingIntoAStreamIsRefused() {
        ImageRenderer renderer = new ImageRenderer() {
            @Override
            public void paintTo(Graphics2D graphics, AffineTransform transform) {
            }
        };

        renderer.draw(new ByteSink());
    }
}
