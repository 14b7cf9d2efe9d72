/*
 * Graphics2D subclass that keeps its drawing state in its own fields: bounds, clip, transform,
 * font file, stroke, paint, composite and hints. The 16x16 scratch image and its graphics are
 * static, so every instance shares them.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import pdf.fonts.support.FontFile;

final class PlaceholderGraphics extends Graphics2D {
	private static BufferedImage scratchImage = new BufferedImage(16, 16, 5);
	private static Graphics2D scratchGraphics = scratchImage.createGraphics();

	private Rectangle2D.Double bounds = null;
	private Shape clipShape = null;
	private Rectangle2D clipBounds = null;
	private Area clipArea = null;
	private AffineTransform transform = null;
	private FontFile fontFile = null;
	private Stroke stroke = null;
	private Paint paint = null;
	private Composite composite = null;
	private Color blue = Color.WHITE;
	private FontRenderContext findState = null;
	private java.awt.RenderingHints renderingHints = new RenderingHints(null);

	public PlaceholderGraphics() {
	}

	/**
	 * Returns a clone so callers cannot change the stored bounds; returns null when no bounds were
	 * set.
	 */
	public final Rectangle2D getBounds() {
		if (bounds != null)
			return (Rectangle2D) bounds.clone();
		return null;
	}
}
