/*
 * A hatched brush: an 8 by 8 tile with transparent ground and lines in the brush colour, in one of
 * the six hatch styles (0 horizontal, 1 vertical, 2 falling diagonal, 3 rising diagonal, 4 cross,
 * 5 diagonal cross), tiled from the renderer's brush origin.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

final class HatchFillStyle extends FillStyle {
    private final int hatch;
    private final Color color;
    private TexturePaint paint;

    HatchFillStyle(int hatch, Color color) {
        this.hatch = hatch;
        this.color = color;
    }

    @Override
    final synchronized void apply(Renderer renderer) {
        if (paint == null) {
            BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
            int rgb = color.getRGB();
            for (int i = 0; i < 8; i++) {
                if (hatch == 0 || hatch == 4)
                    tile.setRGB(i, 4, rgb);
                if (hatch == 1 || hatch == 4)
                    tile.setRGB(4, i, rgb);
                if (hatch == 2 || hatch == 5)
                    tile.setRGB(i, i, rgb);
                if (hatch == 3 || hatch == 5)
                    tile.setRGB(7 - i, i, rgb);
            }
            paint = new TexturePaint(tile, new Rectangle(renderer.state.originX, renderer.state.originY, 8, 8));
        }
        renderer.getGraphics().setPaint(paint);
    }
}
