/*
 * Validates a pixel block, notifies the image's cache listener, and renders the ints through a
 * renderer registered for this instance. It then hands the same array to the innermost shaper that
 * is not another ObjectsUtil. Construction registers the instance with TileRenderer for the image,
 * and releaseResources removes it.
 */
package app.geometry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import psd.error.ArgumentNullException;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;
import app.bitmap.codec.TileRenderer;
import app.region.dirty.RenderListener;
import app.array2.NumberOps;

public class ObjectsUtil extends DisposableResource implements TextShaper {

	private final TextShaper delegate;
	private final AbstractRasterImage image;

	public ObjectsUtil(final AbstractRasterImage image, final TextShaper other) {
		this.delegate = other;
		this.image = image;
		TileRenderer.store(this, image);
	}

	@Override
	public void shape(Rect2 location, int[] values, Point2 start, Point2 end) {
		// The start and end points must match the rectangle corners exactly, and the array must
		// hold at least width times height values; a 4x3 rectangle needs 12.
		if (values == null) {
			throw new ArgumentNullException("pixels");
		} else if (Point2.notEqual(start, location.getPosition())) {
			throw new ArgumentException("start", "Start point should correspond to rectangle location. Other values currently not supported.");
		} else if (Point2.notEqual(end, new Point2(location.getRight(), location.getBottom()))) {
			throw new ArgumentException("end", "End point should correspond to rectangle right bottom point. Other values currently not supported.");
		} else if (values.length < location.getWidth() * location.getHeight()) {
			throw new ArgumentException("pixels",
				StringUtils2.concatStrings("The pixels array cannot have less values than specified rectangle. Expected at least ",
						NumberOps.toRadixString(location.getWidth() * location.getHeight()), " integer values."));
		}

		// The listener may be null, so prepare runs only when the registry returned one.
		RenderListener process = ImageCacheRegistry.acquire(image);

		if(process != null)
			process.prepare(location, values);

		TileRenderer.acquire(this)
				.renderInts(image, location, values, image.getDataSource(), process);

		// skip nested wrappers and pass the pixels to the innermost shaper
		TextShaper start1 = this.delegate;
		// Nested wrappers are skipped, so only this outermost instance renders, and the values
		// reach the final shaper once.
		while (TypeUtil.isInstance(start1, ObjectsUtil.class)) {
			start1 = TypeUtil.cast(start1, ObjectsUtil.class).delegate;
		}
		start1.shape(location, values, start, end);
	}

	@Override
	protected final void releaseResources() {
		// The renderer registration is dropped before the base class releases its own resources.
		TileRenderer.release(this);
		super.releaseResources();
	}
}
