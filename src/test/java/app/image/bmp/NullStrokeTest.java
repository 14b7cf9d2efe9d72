package app.image.bmp;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * Metafiles outline shapes with the null pen (style 5, also the stock NULL_PEN) to fill them
 * without a border: drawing with its stroke leaves the image as it was instead of failing in
 * Java2D.
 */
public class NullStrokeTest {

    @Test
    public void shapeDrawnWithTheNullPenLeavesNoOutline() {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setStroke(Pen.createStroke(5, 0));
            graphics.draw(new Rectangle(1, 1, 5, 5));
        } finally {
            graphics.dispose();
        }
        assertEquals(0, image.getRGB(1, 1));
    }
}
