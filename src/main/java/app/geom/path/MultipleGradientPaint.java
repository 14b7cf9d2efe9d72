/*
 * Describes a gradient paint over a path's outline: the path with its bounds and center, a single
 * color, a per-segment color list, interpolation stops, a blend table, a focus and a wrap mode.
 * Constructors and most setters go through applyPathFull, which checks the path and wrap mode,
 * recomputes bounds, resets stops, blend or colors when asked, and can average the flattened
 * points into the center. The object is its own AWT paint. copy gives the result its own path,
 * stops, blend, center, color and bounds.
 */
package app.geom.path;

import app.array2.ObjectArray;
import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.TransformedPaint;
import app.collections2.ResizableList;
import image.png.util.BitFlags;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InsufficientMemoryException;
import psd.error.NullReferenceException;
import text.format.FormatException;

import java.util.Objects;

public final class MultipleGradientPaint extends TransformedPaint {
	@Override
	public final int getBrushType() {
		return 3;
	}

	/**
	 *  blend positions (xs) and factors (ys)
	 */
	private FloatPairBuffer blend;
	/**
	 *  outline of gradient
	 */
	private ShapePath path;
	/**
	 * Per-segment colors; setColors limits the length to the path's segment count.
	 */
	private ArgbColor[] colorArray;
	private InterpolationColors interpolationColors;
	private ArgbColor singleColor = new ArgbColor();
	/**
	 *  average of the flattened path points
	 */
	private FloatPoint center = new FloatPoint();
	/**
	 * Changed only by setFocus, which copies into it; applyPathFull never touches it.
	 */
	private FloatPoint focus = new FloatPoint();
	/**
	 *  bounds of the path
	 */
	private FloatRect bounds = new FloatRect();
	/**
	 *  determines how the gradient behaves outside of logical bounds; 4 is Clamp
	 */
	private int wrapMode = 4;
	/**
	 * These fields are only carried over by copy; no method here sets them.
	 */
	private boolean cyclic = false;
	private boolean reverse = false;
	private float fractionScale = 1.0f;
	private float opacity = 1.0f;
	private boolean useInterpolation = false;
	private boolean singleColorMode = false;
	public MultipleGradientPaint(ShapePath path) {
		// The assignment replaces the parameter, not the field, so a copy of the caller's path is
		// what applyPathFull stores. A null path stays null and is rejected there.
		path = (path != null ? (ShapePath) path.copy() : null);
		// The last flag is false, so singleColor starts as namedColor164 rather than the
		// namedColor35 that the point constructors get.
		applyPathFull(path, 4, true, true, true, true, false);
		
	}
	/*
	 * Creates the gradient along a polyline through the given points.
	 */
	public MultipleGradientPaint(FloatPoint[] points) {
		this(points, 4);
	}
	/**
	 * Creates the gradient along a polyline through the given points.
	 */
	public MultipleGradientPaint(FloatPoint[] points, int wrapMode) {
		if (points == null)
			throw new ArgumentNullException("Argument 'points' cannot be null");
		// A polyline needs two points; too few is reported the same way as an empty path.
		if (points.length < 2)
			throw new InsufficientMemoryException("Gradient points count must be 2 or more");
		ShapePath path = new ShapePath();
		path.appendPolylinePoints(points);
		
		// The path was built here, so it is stored without a further copy.
		applyPath(path, wrapMode, true, true, true, true);
	}
	/**
	 * Always passes true for the last flag, so any color reset picks namedColor35.
	 */
	private void applyPath(ShapePath path,
			int wrapMode, boolean defaultColor, boolean defaultCenter, boolean defaultBlend, boolean defaultInterpolationColors) {
		applyPathFull(path, wrapMode, defaultColor, defaultCenter, defaultBlend, defaultInterpolationColors, true);
	}
	/*
	 *
		@param path - the outline
		@param wrapMode - the mode
		@param defaultColor - reset singleColor and colorArray
		@param defaultCenter - compute center from path
		@param defaultBlend - set default values for blend
		@param defaultInterpolationColors - set default interpolation colors
		@param paintAlphaIs255 - selects which default color singleColor gets
	 */
	private void applyPathFull(ShapePath path, int wrapMode, boolean defaultColor,
			boolean defaultCenter, boolean defaultBlend, boolean defaultInterpolationColors, boolean paintAlphaIs255) {
		if (path == null)
			throw new ArgumentNullException("Argument path cannot be null");
		// All three checks run before any field changes, so a rejected call leaves the paint as it
		// was.
		if (path.getPoints().length == 0)
			throw new InsufficientMemoryException("Argument path cannot be empty");
		if (!BitFlags.containsValue2(WrapMode.class, wrapMode))
			throw new FormatException("Argument value [" + wrapMode + "] is invalid for Enum type 'wrapMode'");
		
		this.path = path;
		this.wrapMode = wrapMode;
		// Bounds are recomputed on every call, including calls from the setters.
		bounds = path.getBounds();
		
		if (defaultInterpolationColors) {
			// Default stops: a single stop at fraction 0 with the color from fromArgb(0).
			interpolationColors = new InterpolationColors(1);
			interpolationColors.getColors()[0] = ArgbColor.fromArgb(0);
			interpolationColors.getFractions()[0] = 0.0f;
		}
		if (defaultBlend) {
			// Default blend: one pair, x 0 and y 1, then locked.
			blend = new FloatPairBuffer(1);
			blend.forceYs(new float[] { 1.0f });
			blend.forceXs(new float[] { 0.0f });
			blend.locked = true;
		}
		
		if (defaultColor) {
			(paintAlphaIs255 ? ArgbColor.namedColor35() : ArgbColor.namedColor164()).copyInto(singleColor);
			colorArray = new ArgbColor[] { ArgbColor.namedColor164() };
			
		}
		// Flattening works on a copy, so the stored path is not altered; only the flattened points
		// feed the center.
		ShapePath path2 = (ShapePath) path.copy();
		
		path2.flattenPath();
		
		var points = path2.getPoints();
		
		if (defaultCenter) {
			// The center is the mean of the flattened points. For example, (0,0), (4,0) and (4,2)
			// sum to (8,2), and dividing by 3 gives about (2.67, 0.67).
			for (int i = 0;i < points.length;i++) {
				center.setX(center.getX() + points[i].getX());
				center.setY(center.getY() + points[i].getY());
			}
			center.setX(center.getX() / points.length);
			center.setY(center.getY() / points.length);
		}
	}
	/*
	 * Stores copies of the colors; of a trailing run of empty colors only the
	 * first one is kept.
	 * @param colors The colors.
	 */
	public final void setColors(ArgbColor[] colors) {
		if (colors == null)
			throw new NullReferenceException("Argument value cannot be null");
		if (colors.length == 0)
			throw new ArgumentException("Argument value cannot be empty");
		// There can be no more colors than the path has segments.
		if (colors.length > path.countSegments())
			throw new ArgumentException("Parameter is not valid");

		var list = new ResizableList<ArgbColor>(colors.length);
		
		// startIndex marks where the current run of empty colors began; it equals colors.length
		// while no run is open. For [A, e, B, e, e] it ends at 3, so only index 4 is dropped,
		// leaving [A, e, B, e].
		var startIndex = colors.length;
		
		for (int i = 0; i < colors.length; i++) {
			if (colors[i].isEmpty()) {
				startIndex = startIndex == colors.length ? i : startIndex;
			} else {
				startIndex = colors.length;
			}
			// Each color is duplicated, so later changes to the caller's array do not reach this
			// paint.
			list.addItem(colors[i].duplicate());
		}
		// Removal goes from the end, so the indices still to be removed stay valid.
		for (int i = colors.length - 1; i >= startIndex + 1; i--) {
			list.remove(i);
		}
		this.colorArray = list.toArray(new ArgbColor[list.size()]);
		
		// resets only the interpolation colors
		applyPath(path, wrapMode, false, false, false, true);
	}
	/**
	 *
		Sets the blend of the gradient.
		The xs and ys arrays must have the same length; with more than one
		entry, the first x must be 0 and the last x must be 1.
		@param value the blend
	 */
	public final void setBlend(FloatPairBuffer value) {
		if (value == null)
			throw new NullReferenceException("The blend value cannot be null");
		if (value.getXs().length != value.getYs().length)
			throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
		// For example, xs {0, 0.5, 1} passes and {0.2, 1} fails; a single entry may have any x.
		if (value.getXs().length > 1 && (value.getXs()[0] != 0.0f || value.getXs()[value.getXs().length - 1] != 1.0f))
			throw new ArgumentException("Parameter's value is invalid");
		// The caller's buffer is stored as it is and is itself marked locked.
		this.blend = value;
		value.locked = true;
		// setInterpolationColors clears this flag again.
		singleColorMode = true;
		
	}
	/*
	 * This object is the paint itself.
	 */
	@Override
	protected final java.awt.Paint createPaint() {
		return this;
	}
	/*
	 * Make duplicate 
	 */
	@Override
	public final Object copy() {
		var result = (MultipleGradientPaint) duplicate();
		ArgbColor[] colors = result.colorArray;
		if (colors != null) {
			ObjectArray.copyRange(colors, 0, colors, 0, colors.length);
		}
		
		if (path != null)
			result.path = (ShapePath) path.copy();
		
		if (interpolationColors != null) {
			// The stops are rebuilt from clones of both arrays, so edits to the copy's stops do
			// not reach this paint.
			result.interpolationColors = new InterpolationColors();
			if (interpolationColors.getColors() != null)
				result.interpolationColors.setColors(interpolationColors.getColors().clone());
			if (interpolationColors.getFractions() != null)
				result.interpolationColors.setFractions(interpolationColors.getFractions().clone());
		}
		
		if (blend != null) {
			// The blend is rebuilt the same way, and the locked state is carried over.
			result.blend = new FloatPairBuffer();
			if (blend.getYs() != null)
				result.blend.forceYs(blend.getYs().clone());
			if (blend.getXs() != null)
				result.blend.forceXs(blend.getXs().clone());
			result.blend.locked = blend.locked;
		}
		
		result.center = center.duplicate();
		result.singleColor = singleColor.duplicate();
		result.bounds = bounds.copyRect();
		result.cyclic = cyclic;
		result.reverse = reverse;
		result.opacity = opacity;
		result.fractionScale = fractionScale;
		result.useInterpolation = useInterpolation;
		result.singleColorMode = singleColorMode;
		result.focus = focus.duplicate();
		result.wrapMode = wrapMode;
		return result;
	}
	/*
	 * Sets wrapping mode
	 * @param value The value member of WrapMode enumeration.
	 */
	public final void setWrapMode(int value) {
		// The check uses the values that WrapMode registers with BitFlags.
		if (!BitFlags.containsValue2(WrapMode.class, value))
			throw new FormatException("The value of argument 'value' is invalid for Enum type 'WrapMode'");
		wrapMode = value;
		
	}
	/**
	 *
		Passes the transform on to the base paint.
	 */
	public final void transformTo(Transform2D scale) {
		setTransform(scale);
	}
	/*
	 * Sets center.
	 */
	public final void setCenter(FloatPoint centerPoint) {
		// The point is copied into center. The call below passes false for defaultCenter, so the
		// new center is kept, while the path is checked again and the bounds are recomputed.
		centerPoint.copyTo(center);
		applyPath(path, wrapMode, false, false, false, false);
	}
	/*
	 */
	public final void setSingleColor(ArgbColor color) {
		color.copyInto(singleColor);
		// Apart from the color, this also resets the interpolation stops to the single default
		// stop.
		applyPath(path, wrapMode, false, false, false, true);
	}
	/*
	 * Sets interpolation colors and resets the blend.
	 * @param value The InterpolationColors.
	 */
	public final void setInterpolationColors(InterpolationColors value) {
		useInterpolation = true;
		singleColorMode = false;
		
		Objects.requireNonNull(value, "The InterpolationColors value cannot be null");
		// The value is stored without copying; the call below replaces the blend with the default
		// single pair.
		interpolationColors = value;
		applyPath(path, wrapMode, false, false, true, false);
	}
	/*
	 * Gets the wrapping mode.
	 */
	public final int getWrapMode() {
		return wrapMode;
	}
	/*
	 * Sets focus.
	 */
	public final void setFocus(FloatPoint pointF) {
		// Only the coordinates are copied; bounds, center and stops are left as they are.
		pointF.copyTo(focus);
		
	}

	/*
	 * The names some callers use for setCenter, setFocus and transformTo.
	 */
	public final void getCenter(FloatPoint centerPoint) {
		setCenter(centerPoint);
	}

	public final void getFocus(FloatPoint pointF) {
		setFocus(pointF);
	}

	public final void setTransform2(Transform2D scale) {
		transformTo(scale);
	}
}
