/*
 * Sets a texture paint built from the image on the renderer's graphics. The paint is created once,
 * on the first apply, and anchored at the state's x and y. Its size is the image size times the
 * scale, rounded to nearest: width 10 at scale 1.26 gives 13. Later calls reuse the paint, and
 * synchronized stops concurrent first calls from building two.
 */
package app.image.bmp;

import app.render.state.GraphicsRenderer;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public final class ImageTexturePaint extends DrawOperation
{
    private Paint paint;
    private BufferedImage image;

    public ImageTexturePaint(BufferedImage image)
    {
        this.image = image;
    }

    @Override
    public final synchronized void apply(GraphicsRenderer renderer)
    {
        if (this.paint == null)
        {
            this.paint = new TexturePaint(this.image, new Rectangle(renderer.getState().x, renderer.getState().y,
                (int)((this.image.getWidth() * renderer.getScale()) + 0.5),
                (int)((this.image.getHeight() * renderer.getScale()) + 0.5)));
        }
        renderer.getGraphics().setPaint(this.paint);
    }
}
