/*
 * Holds a bitmap drawing record. read parses 100 bytes of fixed fields and then a bitmap whose
 * bits and header sit at offsets given inside the record, and write emits the same fixed layout.
 * On the first applyTo the source image is converted once into cachedImage, with its alpha either
 * scaled or replaced by the record's alpha byte, and later calls reuse that image. It is then
 * mapped from srcRect onto destBounds, combined with the inverse of xform, and drawn clipped to
 * destBounds before the base class runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.IOException;

final class BitmapBrushRecord extends DrawingRecord {
	private Rectangle outerBounds;
	private Rectangle destBounds;
	private byte stretchMode;
	private byte bkMode;
	private byte alpha;
	private byte alphaMode;
	private Rectangle srcRect;
	private AffineTransform xform;
	private Color bkColor;
	private int usage;
	private BoundingBox bitmap;
	/**
	 * Built on the first applyTo that finds a source image and reused on every later call.
	 */
	private BufferedImage cachedImage = null;

	public BitmapBrushRecord() {
	}

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		if (cachedImage == null) {
			final BufferedImage src = bitmap != null ? bitmap.image : null;
			if (src != null) {
				// alphaMode 0 replaces the image alpha, any other value scales it
				if (alphaMode != 0) {
					// An alpha byte of -1 (0xff) leaves the pixels as they are, so the source
					// image itself is cached without a copy.
					if (alpha == -1)
						cachedImage = src;
					else {
						int w = src.getWidth();
						int h = bitmap.image.getHeight();
						int size = w * h;
						int[] pix = new int[size];
						bitmap.image.getRGB(0, 0, w, h, pix, 0, w);
						// The & 0xff turns the signed byte into 0..255. For example, alpha 0x80
						// gives a factor of 128/255, so a pixel alpha of 255 becomes round(128.0)
						// = 128 while the RGB bits stay.
						final float factor = (alpha & 0xff) / 255f;
						for (int i = 0; i < size; i++) {
							pix[i] = (Math.round((pix[i] >>> 24) * factor) << 24)
									| (pix[i] & 0xffffff);
						}
						BufferedImage dst = new BufferedImage(w, h,
								BufferedImage.TYPE_4BYTE_ABGR);
						dst.setRGB(0, 0, w, h, pix, 0, w);
						cachedImage = dst;
					}
				} else if (alpha == -1)
					cachedImage = src;
				else {
					int w = src.getWidth();
					int h = bitmap.image.getHeight();
					int size = w * h;
					int[] pix = new int[size];
					bitmap.image.getRGB(0, 0, w, h, pix, 0, w);
					// Shifting the promoted byte left 24 leaves only its low 8 bits in the top
					// byte, so its sign does not matter: byte -128 gives 0x80000000, which sets
					// every pixel's alpha to 0x80.
					final int alpha24 = alpha << 24;
					for (int i = 0; i < size; i++) {
						pix[i] = (pix[i] & 0xffffff) | alpha24;
					}
					BufferedImage dst = new BufferedImage(w, h,
							BufferedImage.TYPE_4BYTE_ABGR);
					dst.setRGB(0, 0, w, h, pix, 0, w);
					cachedImage = dst;
				}
			}
		}
		if (cachedImage != null) {

			// Scales by destination size over source size and shifts so that the scaled source
			// origin lands on the destination origin. For example, srcRect 10x10 at (0,0) and
			// destBounds 20x20 at (5,5) give
			// scale 2 and offset (5,5). getWidth returns double, so the ratio is not truncated.
			AffineTransform bkTr = new AffineTransform(destBounds.getWidth()
					/ srcRect.width, 0, 0, destBounds.getHeight()
					/ srcRect.height, destBounds.x - srcRect.x
					* destBounds.getWidth() / srcRect.width, destBounds.y
					- srcRect.y * destBounds.getHeight() / srcRect.height);
			try {
				bkTr.concatenate(xform.createInverse());
			} catch (NoninvertibleTransformException e) {
				// a singular transform leaves the mapping without the inverse
			}
			img.saveDc();
			// The clip to destBounds is set before drawImage so that it limits where the image
			// lands.
			img.clipRect(destBounds, 1);
			img.drawImage(cachedImage, bkTr);
			img.restoreDc(-1);
		}
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 114;
	}

	@Override
	protected final int getDataSize() {
		final int bmSize = bitmap != null ? bitmap.getSize() : 0;
		return 100 + bmSize;
	}

	@Override
	public final
	void read(byte[] src, int start, int size) throws StorageException,
			IOException {
		// Fields are read in stream order, and each pos0 step equals the width of the value just
		// read, 100 bytes in all, matching the fixed part of getSize.
		int pos0 = start;
		outerBounds = RecordIO.readRectangle(src, pos0);
		pos0 += 16;
		destBounds = new Rectangle(RecordIO.readPoint(src, pos0), RecordIO.readSize(src,
				pos0 + 8));
		pos0 += 16;

		stretchMode = src[pos0++];
		bkMode = src[pos0++];
		alpha = src[pos0++];
		alphaMode = src[pos0++];
		Point origin = RecordIO.readPoint(src, pos0);
		pos0 += 8;
		xform = RecordIO.readTransform(src, pos0);
		pos0 += 24;
		bkColor = RecordIO.readColor(src, pos0);
		pos0 += 4;
		usage = RecordIO.readInt(src, pos0);
		pos0 += 4;
		// Offsets in the record count from 8 bytes before start, so 8 is taken off to make them
		// relative to start.
		int offBits = RecordIO.readInt(src, pos0) - 8;
		pos0 += 4;
		int cbBits = RecordIO.readInt(src, pos0);
		pos0 += 4;
		int offBmi = RecordIO.readInt(src, pos0) - 8;
		pos0 += 4;
		int cbBmi = RecordIO.readInt(src, pos0);
		pos0 += 4;
		// srcRect takes its origin from the point read before xform and its size from the last
		// fixed field, so both reads must keep this order.
		srcRect = new Rectangle(origin, RecordIO.readSize(src, pos0));
		if (cbBits == 0 && cbBmi == 0) {
			bitmap = null;
			return;
		}

		// Both ranges are checked before read touches the array, so a bad offset or size
		// becomes an IOException rather than an index error.
		checkRange(src, (long) start + offBits, cbBits);
		checkRange(src, (long) start + offBmi, cbBmi);

		bitmap = new BoundingBox();
		bitmap.read(src, start + offBits, cbBits, start + offBmi,
				cbBmi);
	}

	private static void checkRange(byte[] src, long offset, int length)
			throws IOException {
		// Working in long keeps offset + length from overflowing. Offset 2147483000 with length
		// 1000 would wrap negative in int, but here it correctly exceeds src.length.
		if (length < 0 || offset < 0 || offset + length > src.length)
			throw new IOException("Bitmap data lies outside the record");
	}

	@Override
	public final
	int write(byte[] out, int start) {
		RecordIO.writeRectangle(out, start, outerBounds);
		int pos0 = start + 16;
		RecordIO.writePoint(out, pos0, destBounds.getLocation());
		pos0 += 8;
		RecordIO.writeSize(out, pos0, destBounds.getSize());
		pos0 += 8;

		out[pos0++] = stretchMode;
		out[pos0++] = bkMode;
		out[pos0++] = alpha;
		out[pos0++] = alphaMode;
		RecordIO.writePoint(out, pos0, srcRect.getLocation());
		pos0 += 8;
		RecordIO.writeTransform(out, pos0, xform);
		pos0 += 24;
		RecordIO.writeColor(out, pos0, bkColor);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, usage);
		pos0 += 4;
		int cbData = 0;
		int cbColors = 0;
		int offBits;
		int offData;
		if (bitmap != null) {
			cbData = bitmap.getHeaderSize();
			cbColors = bitmap.getBitsSize();

			// 108 is the 100 fixed bytes written here plus the 8 that read subtracts, so the
			// offset points just past these fields. With no bitmap, both offsets and both sizes
			// are written as 0.
			offBits = 108;
			offData = offBits + cbData;
		} else {
			offBits = 0;
			offData = 0;
		}
		RecordIO.writeInt(out, pos0, offBits);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, cbData);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, offData);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, cbColors);
		pos0 += 4;

		RecordIO.writeSize(out, pos0, srcRect.getSize());
		pos0 += 8;

		return bitmap != null ? bitmap.write(out, pos0) : pos0;
	}

}
