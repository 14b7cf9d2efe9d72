/*
 * Converts between a one-channel value and a three-component value. prepare must run first, as it
 * picks the curve and encodes whitePoint in place. The inverse transform scales whitePoint by the
 * curved input[0], while the forward transform divides one component by whitePoint and then
 * applies the curve.
 */
package color.icc;

final class PcsLabTransform extends ColorTransform2 {
	private ToneCurve2 curve;
	private float[] whitePoint;

	public PcsLabTransform() {
		super();
		curve = null;
		whitePoint = new float[]{0.9642f, 1f, 0.8249f};
	}

	@Override
	public final void transform(float[] input) {
		preProcess(input);
		if (isInverse()) {
			float y = input[0];
			if (curve != null) {
				y = curve.evaluate(y);
			}
			input[0] = whitePoint[0] * y;
			input[1] = whitePoint[1] * y;
			input[2] = y * whitePoint[2];
		} else {
			// 'Lab '
			if (getProfile().getHeader().colorSpace == 1281450528) {
				input[0] /= whitePoint[0];
			} else {
				input[0] = input[1] / whitePoint[1];
			}
			if (curve != null) {
				input[0] = curve.evaluate(input[0]);
			}
		}
		postProcess(input);
	}

	@Override
	public final void prepare() {
		super.prepare();
		// 'kTRC'
		curve = isInverse() ? getTag(1800688195) : getCurve(1800688195);
		// Identity curves become null so transform skips evaluating them.
		if (curve.isIdentity()) {
			curve = null;
		}
		ColorConversion.encodeXyz16(whitePoint);
		if (getProfile().getHeader().colorSpace == 1281450528) {
			ColorConversion.xyzToLab(whitePoint, false);
		}
	}
}
