/*
 * Converts three-channel values using one curve per channel and a 3x3 matrix whose columns come
 * from three profile tags. prepare must run before transform: it rejects profiles whose header
 * connection space differs, reloads the matrix, picks the three curves and, in the reverse
 * direction, inverts the matrix in place. In the forward direction transform applies the curves,
 * then the matrix, then encodePcs. In the reverse direction it linearises with toLinear, applies
 * the inverted matrix, clamps to [0,1] and then applies the curves. prepareInput and postProcess
 * wrap both paths.
 */
package color.icc;

import app.arrays.TypeUtil;

final class MatrixCurveTag extends ColorTransform2 {

	/**
	 * Row-major order: output i uses indices 3i to 3i+2.
	 */
	private float[] matrix = new float[9];

	private ToneCurve2[] curves = new ToneCurve2[3];

	/**
	 * Writes the tag's x, y and z into the three given indices, which fills one column of the
	 * matrix; a missing tag throws XyzColorSpace.
	 */
	private void loadMatrixColumns(int index, byte first, byte second, byte third) {
		var glyph = (XyzTagParser) this.getProfile().getTag(index);
		if (glyph == null) {
			throw new XyzColorSpace();
		}
		this.matrix[TypeUtil.toUnsigned(first, 6)] = glyph.getXyz().x;
		this.matrix[TypeUtil.toUnsigned(second, 6)] = glyph.getXyz().y;
		this.matrix[TypeUtil.toUnsigned(third, 6)] = glyph.getXyz().z;
	}

	@Override
	public final void transform(float[] values) {
		this.preProcess(values);
		if (this.isInverse()) {
			var x = this.curves[0].evaluate(values[0]);
			var y = this.curves[1].evaluate(values[1]);
			var z = this.curves[2].evaluate(values[2]);
			values[0] = ColorConversion.encodePcs((x * this.matrix[0]) + (y * this.matrix[1]) + (z * this.matrix[2]));
			values[1] = ColorConversion.encodePcs((x * this.matrix[3]) + (y * this.matrix[4]) + (z * this.matrix[5]));
			values[2] = ColorConversion.encodePcs((x * this.matrix[6]) + (y * this.matrix[7]) + (z * this.matrix[8]));
		} else {
			var x = ColorConversion.decodePcs(values[0]);
			var y = ColorConversion.decodePcs(values[1]);
			var z = ColorConversion.decodePcs(values[2]);
			// The clamp keeps each matrix result inside [0,1] before it goes into the curve.
			values[0] = this.curves[0].evaluate(TransformUtil.clamp01(x * this.matrix[0] + y * this.matrix[1] + z * this.matrix[2]));
			values[1] = this.curves[1].evaluate(TransformUtil.clamp01(x * this.matrix[3] + y * this.matrix[4] + z * this.matrix[5]));
			values[2] = this.curves[2].evaluate(TransformUtil.clamp01(x * this.matrix[6] + y * this.matrix[7] + z * this.matrix[8]));
		}
		this.postProcess(values);
	}

	@Override
	public final void prepare() {
		// This check runs before super.prepare, so a wrong connection space fails before any
		// shared setup is done.
		if (this.getProfile().getHeader().pcs != 1482250784) {
			throw new ChannelMismatchException();
		}
		super.prepare();
		var matrixCheck = 0;
		// Indices 0, 3 and 6 form column 0; the next two calls fill columns 1 and 2.
		this.loadMatrixColumns(1918392666, (byte)0, (byte)3, (byte)6);
		this.loadMatrixColumns(1733843290, (byte)1, (byte)4, (byte)7);
		this.loadMatrixColumns(1649957210, (byte)2, (byte)5, (byte)8);
		// Because the columns are reloaded on every prepare, a second call inverts the original
		// tag values again rather than inverting the inverse.
		if (this.isInverse()) {
			this.curves[0] = this.getTag(1918128707);
			this.curves[1] = this.getTag(1733579331);
			this.curves[2] = this.getTag(1649693251);
		} else {
			this.curves[0] = this.getCurve(1918128707);
			this.curves[1] = this.getCurve(1733579331);
			this.curves[2] = this.getCurve(1649693251);
			// The reverse direction needs the inverted matrix
			var det = (this.matrix[0] * ((this.matrix[4] * this.matrix[8]) - (this.matrix[7] * this.matrix[5])))
				- (this.matrix[1] * ((this.matrix[3] * this.matrix[8]) - (this.matrix[6] * this.matrix[5])))
				+ (this.matrix[2] * ((this.matrix[3] * this.matrix[7]) - (this.matrix[6] * this.matrix[4])));
			if (det != 0.0D) {
				// These are the cofactors in row order, computed before any entry of the matrix is
				// overwritten.
				var inverse = new float[] {
					(this.matrix[4] * this.matrix[8]) - (this.matrix[7] * this.matrix[5]),
					-((this.matrix[3] * this.matrix[8]) - (this.matrix[6] * this.matrix[5])),
					(this.matrix[3] * this.matrix[7]) - (this.matrix[6] * this.matrix[4]),
					-((this.matrix[1] * this.matrix[8]) - (this.matrix[7] * this.matrix[2])),
					(this.matrix[0] * this.matrix[8]) - (this.matrix[6] * this.matrix[2]),
					-((this.matrix[0] * this.matrix[7]) - (this.matrix[6] * this.matrix[1])),
					(this.matrix[1] * this.matrix[5]) - (this.matrix[4] * this.matrix[2]),
					-((this.matrix[0] * this.matrix[5]) - (this.matrix[3] * this.matrix[2])),
					(this.matrix[0] * this.matrix[4]) - (this.matrix[3] * this.matrix[1])
				};
				// The cofactors are written back transposed and divided by the determinant, giving
				// the adjugate over det. For example, matrix[1] takes cofactor index 3.
				this.matrix[0] = inverse[0] / det;
				this.matrix[1] = inverse[3] / det;
				this.matrix[2] = inverse[6] / det;
				this.matrix[3] = inverse[1] / det;
				this.matrix[4] = inverse[4] / det;
				this.matrix[5] = inverse[7] / det;
				this.matrix[6] = inverse[2] / det;
				this.matrix[7] = inverse[5] / det;
				this.matrix[8] = inverse[8] / det;
				matrixCheck = 1;
			}
			// Only an exact zero determinant leaves the flag at 0, and that throws instead of
			// leaving the matrix uninverted.
			if (matrixCheck == 0) {
				throw new AmbiguousMemberException();
			}
		}
	}

}
