/*
 * Draws a scene's frame bitmap into the area that a Section describes. initBounds turns the
 * section's two corner points into bounds through flipped coordinates. render reads those bounds
 * and looks up the bitmap in the scene's frames by the section's frame index. It then adds the
 * image to the context's painter, choosing the byte layout by scene version.
 */
package app.render;

import css.values.Size.ByteUtil;
import app.collections2.HashDictionary;
import app.graphics.convert.GraphicsConverter;
import app.file.ByteSink;
import app.file.ByteStream;
import app.format.section.Section;
import app.graphics.bezier.CanvasPainter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bitmap2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Scene;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.arrays.TypeUtil;
import app.layout.page.BaseContext;

public class BitmapRenderer extends NodeRenderer {
	public BitmapRenderer() {
	}

	@Override
	public void initBounds(Shape2 node, BaseContext context) {
		Section section = TypeUtil.getComponent(node, Section.class);
		if (section == null)
			return;

		MutablePoint pt0 = GraphicsConverter.toFlippedPoint(section.getFirst());
		MutablePoint pt1 = GraphicsConverter.toFlippedPoint(section.getSecond());
		// Width and height are the differences between the corners: flipped points (10, 20) and
		// (110, 70) give a rectangle at (10, 20) that is 100 by 50.
		section.setStyle(new RectangleF(pt0.getX(), pt0.getY(), pt1.getX() - pt0.getX(), pt1.getY() - pt0.getY()));
	}

	@Override
	public void render(BaseContext context, Element2 node) {
		Section section = TypeUtil.getComponent(node, Section.class);
		if (section == null)
			return;
		Scene scene = context.getDocument();

		HashDictionary<Integer, Bitmap2> frames = scene.getFrames();
		if (!frames.containsKey(section.getOffset()))
			return;

		Bitmap2 image = frames.getItem(section.getOffset());
		if (image == null
				|| image.getPixels() == null)
			return;

		if (scene.getVersion() >= 600)
			context.setEnabled(true);

		// The image is always placed at the origin, and only the size of the bounds is used.
		MutablePoint loc = new MutablePoint(0, 0);
		RectangleF bounds = section.getStyle();

		// If either side of the bounds is zero or negative, the bitmap's own width and height are
		// used instead.
		SizeF size = bounds.getWidth() <= 0 || bounds.getHeight() <= 0
			? new SizeF(image.getWidth(), image.getHeight())
			: new SizeF(bounds.getWidth(), bounds.getHeight());

		// If that size is still empty, the pixels are decoded only to read their size. The image
		// is closed and the stream disposed even when decoding fails.
		if (size.isEmpty()) {
			ByteStream in = new ByteSink(image.getPixels());
			try {
				Image2 img = Image2.loadFrom(in);
				try {
					size = new SizeF(img.getWidth(), img.getHeight());
				}
				finally {
					img.close();
				}
			}
			finally {
				in.dispose();
			}
		}

		CanvasPainter draw = context.getState();
		if (scene.getVersion() < 500)
			draw.addImage(new RectangleF(loc, size), image.getPixels());
		else {
			// Width and height are cast to short, so a side above 32767 wraps to a negative value
			// in the header.
			byte[] src = ByteUtil.buildHeader(12,
					(short) image.getWidth(), (short) image.getHeight(),
					(short) 1, image.getDepth(),
					null, image.getPixels());
			draw.addImage(new RectangleF(loc, size), src);
		}
	}

	@Override
	public void postRender(BaseContext context, Element2 node) {
	}
}
