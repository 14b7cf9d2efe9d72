/*
 * Shared base for DICOM pixel renderers, holding the image and a render target and mapping the
 * photometric interpretation string to an integer kind once at construction. render validates the
 * rectangle, then calls the subclass's drawRegion while holding a lock on the frame's data stream
 * container, so renders that share a container run one at a time. Subclasses call checkRegionFits
 * and getImage from drawRegion and read getPhotometricKind to pick their conversion.
 */
package app.dicom.reader;

import psd.error.ArgumentOutOfRangeException;
import css.keywords.KeywordTable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import image.frame2.FrameImage;
import app.file.ByteStream;

/**
 * Represents an photometric renderer.
 */
public abstract class PhotometricRenderer {

	/**
	 * The position of a name in this table is the kind value, so reordering these entries changes
	 * which conversion subclasses apply.
	 */
	public static final KeywordTable PHOTOMETRIC_INTERPRETATIONS = new KeywordTable(
			"MONOCHROME1",
			"MONOCHROME2",
			"PALETTE COLOR",
			"RGB");

	/**
	 * A render target.
	 */
	private ByteStream renderTarget;

	/**
	 * Dicom image
	 */
	private CodePageEncoding image;

	/**
	 * Photometric interpretation
	 */
	private int photometricKind;

	/**
	 * Initializes a new instance of the <strong>PhotometricRenderer</strong>
	 * class.
	 * 
	 * @param renderTarget
	 *            A render target.
	 * @param image
	 *            A base image.
	 */
	public PhotometricRenderer(final ByteStream renderTarget,
			final CodePageEncoding image) {
		super();
		this.renderTarget = renderTarget;
		this.image = image;
		// The field is not set before this switch, so an unknown interpretation leaves it at the
		// Java default of 0, the same value as the first table entry.
		final int photometricKind = PHOTOMETRIC_INTERPRETATIONS.indexOf(image
				.getPhotometricInterpretation());
		// Interpretations not in the table keep the default kind 0
		switch (photometricKind) {
		case 0:
			this.photometricKind = 0;
			break;
		case 1:
			this.photometricKind = 1;
			break;
		case 2:
			this.photometricKind = 2;
			break;
		case 3:
			this.photometricKind = 3;
			break;
		default:
			break;
		}
	}

	/**
	 * Gets the render target.
	 * 
	 * @return The <strong>RenderTarget</strong> property gets a render target.
	 */
	protected final ByteStream getRenderTarget() {
		// This stored stream is separate from the TextShaper target that render passes down to
		// drawRegion.
		return this.renderTarget;
	}

	/**
	 * Gets the photometric kind.
	 * 
	 * @return The <strong> PhotometricKind</strong> property gets a photometric
	 *         kind.
	 */
	public int getPhotometricKind() {
		return this.photometricKind;
	}

	/**
	 * Render the base image to the render target.
	 * 
	 * @param frame
	 *            A frame.
	 * @param rectangle
	 *            Rectangle.
	 * @param frameIndex
	 *            Frame index for multiframe.
	 * @param renderTarget
	 *            Render target.
	 * @exception ArgumentOutOfRangeException
	 *                The <strong>rectangle</strong> is not valid.
	 */
	public void render(final FrameImage frame, final Rect2 rectangle,
			final int frameIndex, final TextShaper renderTarget) {
		// These checks run before the lock is taken, so an invalid rectangle fails without waiting
		// on other renders.
		if (rectangle.getWidth() <= 0) {
			throw new ArgumentOutOfRangeException("rectangle",
					"The rectangle widht must be positive and more than 0.");
		}
		if (rectangle.getHeight() <= 0) {
			throw new ArgumentOutOfRangeException("rectangle",
					"The rectangle height must be positive and more than 0.");
		}
		if (rectangle.getLeft() < 0) {
			throw new ArgumentOutOfRangeException("rectangle",
					"The rectangle left must be positive.");
		}
		if (rectangle.getTop() < 0) {
			throw new ArgumentOutOfRangeException("rectangle",
					"The rectangle top must be positive.");
		}

		// The lock object comes from the frame's container, so two renderers reading the same
		// container are serialized, while renders of different containers can run in parallel.
		synchronized (frame.getStream().getSyncRoot()) {
			this.drawRegion(frame, rectangle, frameIndex, renderTarget);
		}
	}

	/**
	 * Checks that the region fits into the image.
	 * 
	 * @param rectangle
	 *            Rectangle.
	 * @exception ArgumentOutOfRangeException
	 *                The <strong>rectangle</strong> out of range.
	 */
	protected final void checkRegionFits(final Rect2 rectangle) {
		// Only sizes are compared, not left + width or top + height, so this passes a rectangle
		// that is no larger than the image even if its offset makes it extend past an edge.
		if (rectangle.getWidth() > this.image.getWidth()
				|| rectangle.getHeight() > this.image.getHeight()) {
			throw new ArgumentOutOfRangeException("rectangle",
					"Width and height rectangle must be less or equal width and height image.");
		}
	}

	/**
	 * Draws a region.
	 * 
	 * @param frame
	 *            A frame.
	 * @param rectangle
	 *            Rectangle.
	 * @param frameIndex
	 *            Frame index for multiframe.
	 * @param renderTarget
	 *            Render target.
	 */
	protected abstract void drawRegion(final FrameImage frame,
			final Rect2 rectangle, final int frameIndex,
			final TextShaper renderTarget);

	/**
	 * Gets the image.
	 * 
	 * @return The <strong>Image</strong> property gets a base image.
	 */
	protected final CodePageEncoding getImage() {
		return this.image;
	}
}
