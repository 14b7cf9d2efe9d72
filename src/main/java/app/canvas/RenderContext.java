/*
 * Abstract drawing surface that metafile playback and other callers draw through, so they need not
 * know whether output goes to a metafile image or to a Graphics2D-backed canvas. forImage picks
 * the concrete subclass from the image type, fromGraphics wraps a caller's Graphics2D, and
 * toGraphics goes the other way. Nearly every operation is left to subclasses; only the transform
 * helpers are implemented here, and they act directly on getGraphics2D. RenderHandler is the
 * callback type that receives each MetafileRecord together with the image, this context and the
 * render options.
 */
package app.canvas;

import app.array2.Disposable;
import app.canvas.DrawOp;
import app.geom.path.RenderState;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.geom.path.ValueWrapper;
import app.image.metafile.DrawContext;
import app.image.metafile.MetafileImage;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import image.png.util.KeyedItem;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

abstract public class RenderContext implements Disposable {
	/**
	 * A MetafileImage gets a WmfGraphics bound to that image; any other writer goes to
	 * Graphics2DCanvas, and so does null, since instanceof is false for null.
	 */
	public static RenderContext forImage(AbstractImageWriter metafileImage) {
		if (metafileImage instanceof MetafileImage)
			return new WmfGraphics((MetafileImage) metafileImage);
		
		return new Graphics2DCanvas(metafileImage);
	}

	/*
	 * The same factory as forImage, under the names its callers use.
	 */
	public static RenderContext of(AbstractImageWriter image) {
		return forImage(image);
	}

	public static RenderContext fromImage(AbstractImageWriter image) {
		return forImage(image);
	}

	public static RenderContext fromBitmap(AbstractImageWriter image) {
		return forImage(image);
	}

	public static RenderContext forBitmap(AbstractImageWriter image) {
		return forImage(image);
	}

	public static RenderContext fromWriter(AbstractImageWriter image) {
		return forImage(image);
	}

	public static RenderContext create(AbstractImageWriter image) {
		return forImage(image);
	}

	public static Graphics2D toGraphics(RenderContext drawCtx) {
		// A null context yields null here instead of a NullPointerException.
		return (drawCtx==null)? null: drawCtx.getGraphics2D();
	}

	/** Wraps an existing Graphics2D in a canvas backed by a 1x1 bitmap. */
	public static RenderContext fromGraphics(Graphics2D g2) {
		// The 1x1 Bitmap2 is the image handed to the constructor; g2 is then written straight into
		// the canvas's graphics field, overriding whatever value construction left there.
		Graphics2DCanvas ret =new Graphics2DCanvas(new Bitmap2(1,1));
		ret.graphics = g2;
		return ret;
	}

	public abstract void save();
	public abstract void restore();
	
	public abstract int getHeight();
	public abstract int getWidth();
	public abstract void moveTo(AbstractImageWriter bitmap2, float x, float y);

	public abstract void drawLinePair(Pen pen, FloatPoint a, FloatPoint b);
	public abstract int getClipCount();

	public abstract float getDpiY();
	public abstract RenderState getFontMetrics2();
	public abstract FloatSize measureString(String string, EmfPen wfont);

	abstract public void setFontTransform(DrawOp ftrans);
	public abstract void applyTransform(AbstractImageWriter img, Transform2D transform);
	public abstract Point2 getPaint2();
	
	public abstract void fillShape(Pen pen, FloatPoint[] lpoints);
	public abstract void fillRect(TransformedPaint tr, float x, float y, float w, float h);
	public abstract void concatenate2(Transform2D trsfrm);
	public abstract void setMiterLimit(float miterLimit);
	public abstract void drawStringAt(String string, EmfPen wfont,
            TransformedPaint trsPaint, FloatRect rect, StringFormat scene);
	public abstract float getDpiX();
	public abstract void setTextPath(ValueWrapper objWrap);
	public abstract void setState(ArgbColor acol);
	public abstract void drawStringRaw(String string, EmfPen wfont,
            TransformedPaint trsPaint, FloatRect rf);
	public abstract void setStrokeWidth(int i);
	public abstract void drawEllipse(Pen pen, FloatRect rect);
	public abstract void drawText(String str, EmfPen f, TransformedPaint trsPaint, FloatPoint fp, StringFormat format);
	public abstract float getDashPhase();
	public abstract void scale(float x, float y);

	/**
	 * Scales the world transform, prepending (order 0) or appending (order 1) the scale; the
	 * same as advance.
	 */
	public void scaleWithOrder(float x, float y, int order) {
		advance(x, y, order);
	}

	/**
	 * Sets the world transform back to the identity.
	 */
	public abstract void resetTransform();
	public abstract int getAntialias();
	public abstract void setRenderHint(int mode);
	public abstract void drawTextAt(String string, EmfPen wfont,
            TransformedPaint trsPaint, FloatPoint loc);
	public abstract void setBrushOrigin(AbstractImageWriter img, Point2 p);
	public abstract void fillPolygon(TransformedPaint obj, FloatPoint[] lpoints);
	public abstract void drawPie(Pen pen, FloatRect rect, float start, float extent);
	public abstract void drawPolyline(Pen pen, FloatPoint[] lpoints);
	public abstract void copyArea(AbstractImageWriter img, int x, int y, int width, int height);
	public abstract int getRenderHints();

	/**
	 * Graphics2D.setTransform replaces the whole current transform instead of combining with it,
	 * so any earlier translate, scale or concatenation on that Graphics2D is discarded.
	 */
	public void setTransform3(Transform2D inverse) {
		getGraphics2D().setTransform(inverse.toAffineTransform());
	}

	/**
	 * Replaces the world transform with the matrix, as concatenate2 does.
	 */
	public void setTransform(Transform2D matrix) {
		concatenate2(matrix);
	}

	/**
	 * The state every context starts in: the identity world transform.
	 */
	public Transform2D getDefaultState() {
		return new Transform2D();
	}

	/**
	 * Puts the world transform back to the given state's; the identity needs only resetTransform.
	 */
	public void resetTo(Transform2D state) {
		resetTransform();
		if (!state.isIdentity()) {
			setTransform(state);
		}
	}

	public abstract void translate(float x, float y);
	public abstract void drawWithTransform(TransformedPaint trsPaint, DrawOp ftrans);
	public abstract void drawCurve(Pen pen, FloatPoint[] lpoints, float opac);
	public abstract void setCompositeRule(DrawOp cmp, int alpha);
	public abstract int getStrokeStyle();
	public abstract void drawRaster(AbstractImageWriter img, IntRect rect);

	public abstract DrawOp getDrawOp();
	public abstract Transform2D getTransformCopy();

	/**
	 * AWT returns the Graphics2D transform as a copy, so changing the converted result does not
	 * affect drawing until it is passed back through setTransform3.
	 */
	public Transform2D getTransform3() {
		return Transform2D.fromAffineTransform(getGraphics2D().getTransform());
	}

	public abstract int getJoinStyle();
	public abstract void setCapStyle(int endCap);
	public abstract void drawBezier(Pen pen, FloatPoint p1, FloatPoint p2,  FloatPoint p3, FloatPoint p4);
	public abstract void drawImage(AbstractImageWriter img, FloatRect osiz, FloatRect isiz, int horizSize);
	public abstract void fillRect(TransformedPaint obj, FloatRect r);
	public abstract void fillRects(TransformedPaint obj, FloatRect[] lpoints);
	public abstract void setBrush(Point2 bmp);
	public abstract void fillPie(TransformedPaint p, IntRect brdr, float start, float sweep);
	public abstract void drawImage(AbstractImageWriter img, FloatPoint[] lpoints, FloatRect sourceRect, int iAttrib, DrawContext metaContext  );
	public abstract void drawCurve(Pen bpt, FloatPoint[] lpoints, int fillMode, int count, float miter);
	public abstract void setCompositeMode(Transform2D trsPaint, int alpha);
	public abstract void drawClosedCurve(Pen bpt, FloatPoint[] lpoints, float miter, int count);
	public abstract void fillPolygon(TransformedPaint obj, FloatPoint[] lpoints, int fillMode);
	public abstract void drawRoundRect(AbstractImageWriter canvas, IntRect bounds, int x,
            int y, int width, int height, int arcWidth, DrawContext bfm);
	public abstract void fillClosedCurve(TransformedPaint obj, FloatPoint[] lpoints, int fillMode, float p);
	public abstract void clipPath(AbstractImageWriter img, IntRect rect);
	public abstract void advance(float x, float y, int horizSize);
	public abstract void drawArc(Pen pen, FloatRect rect, float scaleX, float scaleY);
	public abstract void fillRectInt(TransformedPaint obj, int left, int top, int width, int height);
	public abstract void drawPath(Pen pen, ShapePath glyphTextPath);
	public abstract void fillPath(TransformedPaint paint, ShapePath path);
	public abstract void clipShape(ShapePath path, int mode);
	public abstract void drawRectInt(Pen pen, int x, int y, int width, int height);
	public abstract FloatSize layoutText(String text, EmfPen font, FloatSize bounds, StringFormat format);
	public abstract void fillPie(TransformedPaint p, float arg0, float arg1, float width, float height,
			float startAngle, float sweepAngle);
	public abstract void clipRegion(Pen pen, FloatPoint[] lpoints);
	public abstract void fillIntRect(TransformedPaint obj, IntRect r);
	/**
	 * toGraphics and the concrete transform helpers depend on this; the helpers call methods on
	 * its result without a null check.
	 */
	public abstract Graphics2D getGraphics2D();
	public abstract void setStrokeStyle(int lineCap);
	public abstract ValueWrapper createPath(FloatRect r1, FloatRect r2, int cmem);
	public abstract void setClipTransform(Transform2D currentTrsfrm);

	/**
	 * Unlike setTransform3, Graphics2D.transform concatenates wtrx onto the existing transform, so
	 * wtrx is applied in the current user space and earlier transforms stay in effect.
	 */
	public void transform3(AffineTransform wtrx) {
		getGraphics2D().transform(wtrx);
	}

	public abstract void setPixel(AbstractImageWriter bitmp, int x, int y);
	public abstract void moveRaster(AbstractImageWriter img, int outStrt, int select);
	public abstract ValueWrapper getClip2();
	public abstract void drawIntRect(Pen pen, IntRect bounds);
	public abstract void setJoinStyle(int endCap);
	public abstract void setTextMode(FloatRect r, int clrUsage );
	public abstract void setFillRule(int mode);
	public abstract void drawTrapezoid(AbstractImageWriter img, IntRect perim, IntRect selIsiz, int iSrcBounds );
	public abstract void setSpacing(float xSpace, float ySpace, int count);
	public abstract void setBlendMode(int srcBlendFct);
	public abstract void setInterpolation(int cs);
	public abstract void drawOval(AbstractImageWriter canvas, FloatPoint[] rawPt, FloatRect particle, int kPoints);
	public abstract void setPen(RenderState state);
	public abstract void drawRects(Pen pen, FloatRect[] lpoints);
	public abstract int getCapStyle();
	public abstract void fillWith(AbstractImageWriter img, FloatPoint pt);

	@Override
	public abstract void dispose();
	
	/**
	 * Callback for one metafile record: apply gets the image, the record, this context and the
	 * render options and returns a boolean; LayoutHandler returns true after appending the record.
	 */
	public static abstract class RenderHandler extends KeyedItem {
		abstract public boolean apply(MetafileImage mImage, MetafileRecord rec, RenderContext drawCtx, RenderOptions ro);
	}
	public abstract void setFlatness(float flatness, int interpolation);

	public abstract void fillEllipse(TransformedPaint obj, FloatRect r);

}
