/*
 * Holds mutable drawing and text state for a font as public fields that callers read and write
 * directly; the constructor sets the few defaults that are not zero, and every other numeric field
 * starts at zero or false.
 */
package font.table;

final class FontState {
	public long renderMode;
	public boolean overprint;
	public boolean knockout;
	public long blue;
	public long red;
	public long strokeAlpha;
	public long fillAlpha;
	public long nonStrokeAlpha;
	public long lineCap;
	public long lineJoin;
	public long miterLimit;
	public long dashPhase;
	public long smoothness;
	public long flatness;
	public int renderingIntent;
	public long wordSpacing;
	public long charSpacing;
	public long horizontalScale;
	public long fontSize;
	public long leading;
	public long textRise;
	public long scaleX;
	public long scaleY;
	public long shearY;
	public long shearX;
	public long green;
	public long strokeWidth;
	public double[] dashArray;
	public long cachedX;
	public long cachedY;
	public long cachedWidth;
	public long cachedHeight;
	public long cachedDepth;
	public BoundingBox bounds;
	// 1/1000 scale
	public static AffineMatrix IDENTITY_MATRIX = new AffineMatrix(new double[] { 0.001, 0.0, 0.0, 0.001, 0.0, 0.0 });
	public AffineMatrix matrix;
	public int maxDepth;

	public FontState() {
		maxDepth = 2;
		matrix = null;
		bounds = new BoundingBox(0.0, 0.0, 0.0, 0.0);
		// Starting with an empty array rather than null lets callers take its length without a
		// null check.
		dashArray = new double[0];
		// The cached values start at Long.MIN_VALUE instead of zero, so a cached zero can be told
		// apart from a value that was never set.
		cachedX = Long.MIN_VALUE;
		cachedY = Long.MIN_VALUE;
		cachedWidth = Long.MIN_VALUE;
		cachedHeight = Long.MIN_VALUE;
		cachedDepth = Long.MIN_VALUE;
	}
}
