/*
 * Wraps a source image region as a TextShaper. Each shape call first has TileRenderer render
 * pixels into the buffer with the given filter, then passes that same buffer on to a delegate. The
 * constructor registers the view with TileRenderer, and detach removes that registration, so
 * detach must be called when the view is done.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class BitmapView implements Dimensioned, TextShaper {

	private final Rect2 region=new Rect2();

	public BitmapView(AbstractRasterImage src, Rect2 region, TextShaper target, TextLayout2 shader) {
		// The parameter shadows the field, so this copies the caller's rectangle into the view's
		// own Rect2.
		region.copyTo(this.region);
		this.filter=shader;
		app.bitmap.codec.TileRenderer.store(this, src);
		delegate=target;
	}

	public void detach() {
		app.bitmap.codec.TileRenderer.release(this);
	}

	@Override
	public void shape(Rect2 src, int[] target, Point2 scale, Point2 offset) {
		// The rendering must come first, because the delegate receives the buffer already filled
		// by the renderer.
		app.bitmap.codec.TileRenderer.acquire(this).renderInts(this, src, target, filter, null);
		this.delegate.shape(src, target,scale, offset);
	}

	@Override
	public int getHeight() {
		return region.getHeight();
	}

	@Override
	public int getWidth() {
		return region.getWidth();
	}

	@Override
	public Rect2 getBounds() {
		// The bounds are placed at the origin with the region's size, so the region's own position
		// is not part of them.
		return new Rect2(0,0,region.getWidth(),region.getHeight());
	}

	private TextLayout2 filter;
	private TextShaper delegate;
}
