/*
 * Paints with a tiled image whose TexturePaint is built once, on the first apply.
 */
package app.drawing.shapes;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

final class TexturedBrushRecord extends FillStyle {

	private BufferedImage image;
	private Paint paint;

	public TexturedBrushRecord(BufferedImage image) {
		this.image = image;
	}

	@Override
	synchronized final void apply(Renderer destination) {
		if (paint == null) {
			// Anchor and tile size come from the first renderer seen; a tile 10 px wide at scale
			// 1.25 becomes (int)(12.5 + 0.5) = 13.
			paint = new TexturePaint(image, new Rectangle(destination.state.originX,
					destination.state.originY, (int) (image.getWidth() * destination.scale + 0.5),
					(int) (image.getHeight() * destination.scale + 0.5)));
		}
		destination.getGraphics().setPaint(paint);
	}
}
