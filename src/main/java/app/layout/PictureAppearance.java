/*
 * Holds the settings of an image element and places it on a page during layout. The image comes
 * either from a stream set through setBitmapFrom or from a path, which resolveImageData may first
 * download to a temporary file. layoutInto turns the source into a stream, re-encoding it for some
 * image kinds, then reads its size and picks a box starting at the current vertical position. It
 * adds the page's image container to the output and moves the vertical position to the box's lower
 * bound. copy hands the same bitmap stream object to the new element.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import image.frame2.FrameImage;
import imaging.exceptions.ImagingBaseException;
import app.arrays.ConvertUtil;
import app.arrays.DoubleUtil;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.graphics.bitmap.BitmapImage;
import app.graphics.bitmap.ConstructorInfo;
import app.image.raster.ImageFormat;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import java.io.File;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PictureAppearance extends AbstractElement {

	private static final Logger LOGGER = Logger.getLogger(PictureAppearance.class.getName());

	static {
		// Records from this logger are not passed on to parent handlers.
		LOGGER.setUseParentHandlers(false);
	}

	public PictureAppearance() {
		setScale(1);
	}

	// Downloads an http image to a local file and returns the resolved path.
	static String resolveImageData(String bitmapFilePath) {
		// A SecurityException becomes an ImagingBaseException, while an IOException is logged and
		// yields an empty path.
		try {
			if (StringHelper.startsWithOrdinal(bitmapFilePath, "http")) {
				InputStream urlStream = new URL(bitmapFilePath).openStream();
				BitmapImage stream;
				try {
					stream = BitmapImage.decode(AsyncStream
							.fromInputStream(new BufferedInputStream(urlStream)));
				} finally {
					urlStream.close();
				}
				// The decoded image is saved to a new temporary .bmp file, and that file's
				// resolved path replaces the argument as the result.
				stream.saveToFile((bitmapFilePath = TempFiles
						.createTempFileName(".bmp")));

				bitmapFilePath = new File(bitmapFilePath).getAbsolutePath();
			}
		} catch (final SecurityException t) {
			LOGGER.log(Level.INFO, "Exception occur", t);
			throw new ImagingBaseException(
					"Unable to run method in the partial trust environment");
		} catch (final IOException t) {
			LOGGER.log(Level.INFO, "Exception occur", t);
			return "";
		}

		return bitmapFilePath;
	}

	public void setBitmapFrom(final InputStream value) {
		setBitmap(AsyncStream.fromInputStream(value));
	}

	private void setBitmap(final AsyncStream value) {
		// A null stream is ignored, so any earlier bitmap stays in place.
		if (value != null) {
			bitmap = value;
		}
	}

	private double opacity;
	public void setOpacity(final double value) {
		opacity = value;
	}

	public double getOpacity() {
		return opacity;
	}

	private double width;
	public void setWidth(final double value) {
		width = value;
	}

	private boolean printable;
	public void setPrintable(final boolean value) {
		printable = value;
	}

	public boolean isPrintable() {
		return printable;
	}

	private AsyncStream bitmap;
	AsyncStream getBitmap() {
		// A seekable stream is rewound on every access, so each reader sees the whole image; a
		// non-seekable one is returned at its current position.
		if (bitmap != null && bitmap.canSeek()) {
			bitmap.seek(0, 0);
			return bitmap;
		} else {
			return bitmap;
		}
	}

	public double getWidth() {
		return width;
	}

	public InputStream getBitmapStream() {
		return getBitmap() == null ? null
				: getBitmap().asInputStream();
	}

	private String path;
	public void setPath(final String value) {
		path = value;
	}

	public String getPath() {
		return path;
	}

	private int imageKind;

	private double scale = 1;

	public void setScale(final double scale) {
		this.scale = scale;
	}

	public int getImageKind() {
		return imageKind;
	}

	/**
	 * Creates a copy of the element
	 */
	@Override
	public Object get2() {
		PictureAppearance copy = new PictureAppearance();
		copy.setOpacity(this.getOpacity());
		copy.setWidth(this.getWidth());
		copy.setScale(this.getImageScale());
		copy.setPrintable(this.isPrintable());
		copy.setPath(this.getPath());
		copy.setBitmap(this.getBitmap());

		return copy;
	}

	public double getImageScale() {
		return this.scale;
	}

	boolean layoutInto(final double[] sx, final double[] sy,
			boolean normalBothSides, final Rectangle2 margins,
			double leading, double headPadding, final PageWrapper page,
			final ObjectList container, final ElementList2[] rest) {
		AsyncStream stream = null;
		AsyncStream image = null;
		rest[0] = null;
		// Nothing is placed when sy[0] is not greater than the top margin; rest is cleared first,
		// so callers always get null there.
		if (sy[0] <= margins.getTop()) {
			return false;
		}

		// A set bitmap takes precedence over the path; with neither, nothing is placed.
		if (this.getBitmap() != null) {
			stream = this.getBitmap();
		} else if (this.getPath() != null) {
			stream = new FileStream(PictureAppearance
					.resolveImageData(this.getPath()), 3);
		} else {
			return false;
		}

		// This branch decodes the source with FrameImage and re-encodes it at quality 100 into an
		// in-memory buffer that replaces stream.
		if (this.getImageKind() == 2) {

			FrameImage jbig2Image;

			if (this.getBitmap() != null) {
				jbig2Image = new FrameImage(this
						.getBitmapStream());
			} else {
				image = stream;
				jbig2Image = new FrameImage(image
						.asInputStream());
			}

			try {
				stream = new ByteArrayBuffer();
				EncodeParams encodingParams = new EncodeParams();
				encodingParams.setQuality(100);
				jbig2Image.saveToStream(stream.asOutputStream(),
						encodingParams);
			} finally {
				jbig2Image.dispose();

				// image is only opened when the source came from the path, so only then is it
				// closed here.
				if (image != null) {
					image.closeStream();
				}
			}
		} else if (this.getImageKind() == 3) {
			// The whole stream is read as text, the part after a fixed 22-character offset is
			// Base64-decoded, and the result is converted to JPEG in memory.
			String stringImg = new StreamTextReader(stream).readToEnd();
			if (this.getBitmap() == null) {
				stream.closeStream();
			}

			if (!StringHelper
					.startsWithOrdinal(stringImg, "data:image/png;base64")) {
				throw new ImagingBaseException(
						"Base64 image data is not supported");
			}

			final byte[] bytes = ConvertUtil.fromBase64(
					StringHelper.substring(stringImg, 22,
							stringImg.length() - 22));
			image = new ByteArrayBuffer(bytes, 0, bytes.length);

			try {
				stream = new ByteArrayBuffer();

				BitmapImage.decode(image).save(stream,
						ImageFormat.jpeg());
				// Rewound so readInfo starts from the first byte.
				stream.setPosition(0);
			} finally {
				image.dispose();
			}
		}

		try {
			ConstructorInfo imageSize = BitmapImage.readInfo(stream);
			double width;

			// A zero setting falls back to a dimension read from the image itself.
			if (DoubleUtil.isSameValue(this.getWidth(), 0)) {
				width = imageSize.getHeight();
			} else {
				width = this.getWidth();
			}

			double height;

			if (DoubleUtil.isSameValue(this.getOpacity(), 0)) {
				height = imageSize.getWidth();
			} else {
				height = this.getOpacity();
			}

			// Takes the larger of the two candidates; for example sy[0] = 700, width = 100, top =
			// 50, right = 20 and headPadding = 600 compare 600 with 170 and give 600.
			double topBound = sy[0] - width > margins.getTop()
					+ margins.getRight() + (sy[0] - headPadding) ? sy[0]
					- width : margins.getTop() + margins.getRight()
					+ (sy[0] - headPadding);

			// Returns false without placing when the extent fits within the page height minus the
			// margins, normalBothSides is false, and topBound differs from sy[0] minus the image
			// height.
			if ((width > page.getPageAttributes().getHeight()
					- margins.getRight() - margins.getTop() ? false
					: !normalBothSides)
					&& topBound != sy[0] - imageSize.getHeight()) {
				return false;
			}

			// The horizontal extent is capped at leading.
			height = height < leading ? height : leading;

			Bounds bounds = new Bounds(sx[0], sy[0], sx[0] + height,
					topBound);
			// Rewound because readInfo consumed part of the stream.
			stream.setPosition(0);

			ObjectList imageList = page.drawStream(stream,
					bounds, new IntBox(0), false);
			paint(page, bounds);
			container.addCollection(imageList);
			sy[0] = topBound;
		} finally {
			// The stream is closed only when no bitmap was set, so a caller-supplied stream stays
			// open for later layouts and copies.
			if (this.getBitmapStream() == null) {
				stream.closeStream();
			}
		}
		return true;
	}
}
