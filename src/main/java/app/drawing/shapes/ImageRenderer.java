/*
 * Rasterizes vector content that subclasses draw in paintTo into a BufferedImage. renderScaled
 * renders it at a requested size, and toImage renders it at natural size, capped by a pixel
 * budget. Both build a transform that moves the bounds origin to the image's top-left corner and
 * then scales. Both hand off to renderToImage, which merges hints, clears the canvas and calls
 * paintTo. Operations that don't suit vector content throw UnsupportedOperationException.
 */
package app.drawing.shapes;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.HashMap;
import app.errors2.StorageException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public abstract class ImageRenderer extends Image2 implements Cloneable {
	static RenderingHints.Key HINT_KEY = new HintKey(3, "");
	/**
	 * Source rectangle of the content: its origin is shifted to 0,0 when rendering, and its
	 * rounded size gives getWidth and getHeight.
	 */
	Rectangle2D.Float bounds;
	private RenderingHints hints = null;
	FontSpec[] elements = null;
	GraphicsWrapper clipState = null;
	int[] offsets = null;
	private int flags = 0;
	/**
	 * Pixel budget for toImage; content with more pixels than this is scaled down to fit it.
	 */
	int maxPixels = 10000000;

	ImageRenderer() {
		hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);
		// LCD text contrast depends on the OS name: 150 when the name contains "win", otherwise
		// 140.
		if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0)
			hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, Integer.valueOf(150));
		else
			hints.put(RenderingHints.KEY_TEXT_LCD_CONTRAST, Integer.valueOf(140));
	}

	public abstract void paintTo(Graphics2D graphics,
			AffineTransform transform) throws StorageException;

	public final RenderingHints getHints() {
		return this.hints;
	}

	@Override
	public boolean isOpen() {
		return true;
	}

	public final RenderedImage renderScaled(int i, int j, RenderingHints renderinghints) {
		// A zero dimension is derived from the other one and the content's aspect ratio. For
		// example, bounds of 200x100 with renderScaled(0, 50) give i = round(50 * 2.0) = 100.
		if ((i == 0) && (j == 0))
			throw new IllegalArgumentException("width and height cannot be zero both");
		if (i == 0)
			i = Math.round(j * ((float) getWidth() / getHeight()));
		if (j == 0)
			j = Math.round(i * ((float) getHeight() / getWidth()));
		AffineTransform affinetransform = AffineTransform.getScaleInstance((double) i
				/ getWidth(), (double) j / getHeight());
		// The translate is concatenated after the scale, so points are shifted by the bounds
		// origin first and then scaled into the target size.
		affinetransform.translate(-bounds.x, -bounds.y);
		return renderToImage(i, j, renderinghints, affinetransform);
	}

	private RenderedImage renderToImage(int snapshotSize, int height,
			RenderingHints renderinghints, AffineTransform affinetransform) {
		// Own hints are added first and the caller's second, so a caller's value overrides the
		// default for the same key.
		RenderingHints renderinghints1 = new RenderingHints(new HashMap());
		if (this.hints != null)
			renderinghints1.add(this.hints);
		if (renderinghints != null)
			renderinghints1.add(renderinghints);
		BufferedImage bufferedimage = new BufferedImage(snapshotSize, height, 2);
		Graphics2D g2d = bufferedimage.createGraphics();
		g2d.addRenderingHints(renderinghints1);
		try {
			// clear the whole image to transparent before painting
			Composite composite = g2d.getComposite();
			g2d.setComposite(AlphaComposite.Clear);
			// The fill starts one pixel outside each edge so the whole canvas is cleared.
			g2d.fillRect(-1, -1, snapshotSize + 2, height + 2);
			g2d.setComposite(composite);
			paintTo(g2d, affinetransform);
		} catch (StorageException e) {
			// A storage failure while painting yields null instead of a partly drawn image.
			return null;
		} finally {
			g2d.dispose();
		}
		return bufferedimage;
	}

	public final RenderedImage toImage() {
		int pixelCount = getWidth();
		int i = getHeight();
		float offsetX = -this.bounds.x;
		float offsetY = -this.bounds.y;
		double area = (double) pixelCount * i;
		float scale = 1.0F;
		// scale the image down when it has more pixels than allowed
		if (area != 0.0D) {
			// Very large areas never raise the budget above its current value.
			if (area > 2.147483647E8D)
				this.maxPixels = Math.min(this.maxPixels, 214748364);
			if (area < 0.0D)
				scale = (float) Math.sqrt(0.0D / area);
			else if (area > this.maxPixels)
				scale = (float) Math.sqrt(this.maxPixels / area);
		}
		// For example, 5000x4000 is 2e7 pixels, which is above the default budget, so scale =
		// sqrt(1e7 / 2e7) ≈ 0.707 and the image comes out at 3536x2828.
		AffineTransform affinetransform = AffineTransform.getScaleInstance(scale, scale);
		affinetransform.translate(offsetX, offsetY);
		return renderToImage(Math.round(pixelCount * scale), Math.round(i * scale), null,
				affinetransform);
	}

	@Override
	protected void writeStreamImpl(ByteStream bytestream) {
		throw new UnsupportedOperationException(
				"This method is not applicable for this implementation.");
	}

	@Override
	public int getWidth() {
		return Math.round(bounds.width);
	}

	@Override
	public int getHeight() {
		return Math.round(bounds.height);
	}

	@Override
	public void draw(ByteStream s) {
		checkNotDisposed();
		writeStreamImpl(s);
	}

	@Override
	public void prepare() {
		throw new UnsupportedOperationException(
				"This method is not applicable for this implementation.");
	}

	@Override
	public void fillRegion(int i, int j, int k) {
		throw new UnsupportedOperationException(
				"This method is not applicable for this implementation.");
	}

	@Override
	public Object clone() {
		ImageRenderer renderer = null;
		try {
			renderer = (ImageRenderer) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		// The hint table is cloned separately so changes to the copy's hints don't reach this
		// renderer.
		if (hints != null)
			renderer.hints = ((RenderingHints) renderer.hints.clone());
		return renderer;
	}

	@Override
	public int getPixelFormat() {
		throw new UnsupportedOperationException(
				"This method is not applicable for this implementation.");
	}
}
