/*
 * Graphics2D subclass that keeps its drawing state in its own fields: bounds, clip, transform,
 * font, stroke, paint, composite and hints. It paints nothing: every drawing call only adds the
 * device-space bounds of what it would paint, cut to the clip, to bounds. The 16x16 scratch image
 * and its graphics are static, so every instance shares them; they answer font metrics and the
 * device configuration.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

final class PlaceholderGraphics extends Graphics2D {
	private static BufferedImage scratchImage = new BufferedImage(16, 16, 5);
	private static Graphics2D scratchGraphics = scratchImage.createGraphics();

	private Rectangle2D.Double bounds = null;
	private Shape clipShape = null;
	private Rectangle2D clipBounds = null;
	private Area clipArea = null;
	private AffineTransform transform = null;
	private Font fontFile = null;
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

	/**
	 * Adds the bounds of a shape given in user space, mapped by the transform and cut to the clip.
	 */
	private void addShape(Shape shape) {
		Rectangle2D area = (transform == null ? shape : transform.createTransformedShape(shape)).getBounds2D();
		if (clipBounds != null)
			area = area.createIntersection(clipBounds);
		if (area.isEmpty() && area.getWidth() < 0)
			return;
		if (bounds == null)
			bounds = new Rectangle2D.Double(area.getX(), area.getY(), area.getWidth(), area.getHeight());
		else
			bounds.add(area);
	}

	private void addStroked(Shape shape) {
		addShape(getStroke().createStrokedShape(shape));
	}

	private void addImage(Image img, double x, double y, double width, double height) {
		if (img != null)
			addShape(new Rectangle2D.Double(x, y, width, height));
	}

	private AffineTransform currentTransform() {
		return transform == null ? new AffineTransform() : transform;
	}

	@Override
	public Graphics2D create() {
		PlaceholderGraphics copy = new PlaceholderGraphics();
		copy.bounds = bounds;
		copy.clipShape = clipShape;
		copy.clipBounds = clipBounds;
		copy.clipArea = clipArea == null ? null : (Area) clipArea.clone();
		copy.transform = transform == null ? null : new AffineTransform(transform);
		copy.fontFile = fontFile;
		copy.stroke = stroke;
		copy.paint = paint;
		copy.composite = composite;
		copy.blue = blue;
		copy.findState = findState;
		copy.renderingHints = (RenderingHints) renderingHints.clone();
		return copy;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void draw(Shape s) {
		addStroked(s);
	}

	@Override
	public void fill(Shape s) {
		addShape(s);
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		if (img != null) {
			Shape area = new Rectangle2D.Double(0, 0, img.getWidth(obs), img.getHeight(obs));
			addShape(xform == null ? area : xform.createTransformedShape(area));
		}
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		if (img != null)
			addShape(op == null ? new Rectangle2D.Double(x, y, img.getWidth(), img.getHeight())
					: op.getBounds2D(img).getBounds2D());
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		if (img != null) {
			Shape area = new Rectangle2D.Double(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight());
			addShape(xform == null ? area : xform.createTransformedShape(area));
		}
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		if (img != null) {
			Shape area = new Rectangle2D.Float(img.getMinX(), img.getMinY(), img.getWidth(), img.getHeight());
			addShape(xform == null ? area : xform.createTransformedShape(area));
		}
	}

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	@Override
	public void drawString(String str, float x, float y) {
		if (str != null && !str.isEmpty())
			drawGlyphVector(getFont().createGlyphVector(getFontRenderContext(), str), x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		StringBuilder text = new StringBuilder();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			text.append(c);
		drawString(text.toString(), x, y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		addShape(g.getOutline(x, y));
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		Shape area = onStroke ? getStroke().createStrokedShape(s) : s;
		return currentTransform().createTransformedShape(area).intersects(rect);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return scratchGraphics.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		composite = comp;
	}

	@Override
	public void setPaint(Paint paint) {
		if (paint != null)
			this.paint = paint;
	}

	@Override
	public void setStroke(Stroke s) {
		stroke = s;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		renderingHints.put(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return renderingHints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		renderingHints.clear();
		renderingHints.putAll(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		renderingHints.putAll(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return (RenderingHints) renderingHints.clone();
	}

	@Override
	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}

	@Override
	public void translate(double tx, double ty) {
		AffineTransform t = currentTransform();
		t.translate(tx, ty);
		transform = t;
	}

	@Override
	public void rotate(double theta) {
		AffineTransform t = currentTransform();
		t.rotate(theta);
		transform = t;
	}

	@Override
	public void rotate(double theta, double x, double y) {
		AffineTransform t = currentTransform();
		t.rotate(theta, x, y);
		transform = t;
	}

	@Override
	public void scale(double sx, double sy) {
		AffineTransform t = currentTransform();
		t.scale(sx, sy);
		transform = t;
	}

	@Override
	public void shear(double shx, double shy) {
		AffineTransform t = currentTransform();
		t.shear(shx, shy);
		transform = t;
	}

	@Override
	public void transform(AffineTransform tx) {
		AffineTransform t = currentTransform();
		t.concatenate(tx);
		transform = t;
	}

	@Override
	public void setTransform(AffineTransform tx) {
		transform = tx == null ? null : new AffineTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return new AffineTransform(currentTransform());
	}

	@Override
	public Paint getPaint() {
		return paint == null ? Color.BLACK : paint;
	}

	@Override
	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setBackground(Color color) {
		blue = color;
	}

	@Override
	public Color getBackground() {
		return blue;
	}

	@Override
	public Stroke getStroke() {
		if (stroke == null)
			stroke = new BasicStroke();
		return stroke;
	}

	/**
	 * The clip is kept in device space, so later transform changes do not move it.
	 */
	@Override
	public void clip(Shape s) {
		if (s == null) {
			setClip(null);
			return;
		}
		Area area = new Area(currentTransform().createTransformedShape(s));
		if (clipArea != null)
			area.intersect(clipArea);
		setDeviceClip(area);
	}

	private void setDeviceClip(Area area) {
		clipArea = area;
		clipShape = area;
		clipBounds = area == null ? null : area.getBounds2D();
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		if (findState == null)
			findState = new FontRenderContext(null, false, true);
		return findState;
	}

	@Override
	public Color getColor() {
		Paint p = getPaint();
		return p instanceof Color ? (Color) p : Color.BLACK;
	}

	@Override
	public void setColor(Color c) {
		setPaint(c);
	}

	@Override
	public void setPaintMode() {
	}

	@Override
	public void setXORMode(Color c1) {
	}

	@Override
	public Font getFont() {
		if (fontFile == null)
			fontFile = new Font(Font.DIALOG, Font.PLAIN, 12);
		return fontFile;
	}

	@Override
	public void setFont(Font font) {
		if (font != null)
			fontFile = font;
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return scratchGraphics.getFontMetrics(f);
	}

	@Override
	public Rectangle getClipBounds() {
		Shape clip = getClip();
		return clip == null ? null : clip.getBounds();
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle(x, y, width, height));
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	/**
	 * The clip in user space: the device clip mapped back through the inverse transform, or null
	 * when there is none or the transform cannot be inverted.
	 */
	@Override
	public Shape getClip() {
		if (clipArea == null)
			return null;
		try {
			return currentTransform().createInverse().createTransformedShape(clipArea);
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			return null;
		}
	}

	@Override
	public void setClip(Shape clip) {
		setDeviceClip(clip == null ? null : new Area(currentTransform().createTransformedShape(clip)));
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		addShape(new Rectangle(x + dx, y + dy, width, height));
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		addStroked(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		addShape(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y, int width, int height) {
		addShape(new Rectangle(x, y, width, height));
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		addStroked(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		addShape(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		addStroked(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		addShape(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		addStroked(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		addShape(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		if (nPoints <= 0)
			return;
		Path2D.Float path = new Path2D.Float();
		path.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < nPoints; i++)
			path.lineTo(xPoints[i], yPoints[i]);
		addStroked(path);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		addStroked(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		addShape(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		if (img != null)
			addImage(img, x, y, img.getWidth(observer), img.getHeight(observer));
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		addImage(img, x, y, width, height);
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return drawImage(img, x, y, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return drawImage(img, x, y, width, height, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		addImage(img, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, Color bgcolor, ImageObserver observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}
}
