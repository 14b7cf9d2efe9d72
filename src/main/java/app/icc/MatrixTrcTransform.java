/*
 * Implements the matrix-and-curve pipeline. In the forward direction each device channel goes
 * through its tone curve, and a 3x3 colorant matrix mixes the results into connection-space
 * values; the inverse direction applies the inverted matrix and then sampled inverse curves.
 * initialize must run first and loads the matrix and curves after the base class sets its scale
 * and offset; transform wraps the core step in the base pre and post adjustments.
 */
package app.icc;

import chunk.DecodeException;

import icc.transform.ColorUtil;
import icc.transform.LabMath;
import color.icc.profile.XyzNumber;
import app.tonecurve.CurveFunction;
import app.tonecurve.CurveTagReader;
import app.tonecurve.TagBase;

/**
 * Matrix/TRC transform for profiles with an XYZ connection space.
 */
final class MatrixTrcTransform extends IccTransform
{
  /**
   * Row-major 3x3 matrix; loadColumn fills one column per colorant, so red's X, Y and Z go to
   * indices 0, 3 and 6, and row 0 combines the X values of red, green and blue.
   */
  private float[] matrix = new float[9];
  private CurveFunction[] curves = new CurveFunction[3];

  private void loadColumn(int colTag, byte r, byte g, byte b)
  {
    TagBase tmp = getProfile().getTag(colTag);
    if (tmp == null)
    {
      throw new IccProfileException();
    }

    CurveTagReader col = (CurveTagReader)tmp;
    XyzNumber xyz = col.getCurveParams();
    matrix[r] = xyz.x;
    matrix[g] = xyz.y;
    matrix[b] = xyz.z;
  }

  @Override
  public void initialize()
  {
    // the connection space must be 'XYZ '
    if (getProfile().getHeader().pcs != 1482250784L)
    {
      throw new CmmException();
    }

    // The base setup runs only after the connection space has been checked.
    super.initialize();

    loadColumn(1918392666, (byte)0, (byte)3, (byte)6); // 'rXYZ'
    loadColumn(1733843290, (byte)1, (byte)4, (byte)7); // 'gXYZ'
    loadColumn(1649957210, (byte)2, (byte)5, (byte)8); // 'bXYZ'

    if (isForward())
    {
      curves[0] = getCurve(1918128707); // 'rTRC'
      curves[1] = getCurve(1733579331); // 'gTRC'
      curves[2] = getCurve(1649693251); // 'bTRC'
    }
    else
    {
      // inverse direction: sampled inverse curves and the inverted matrix
      curves[0] = buildCurve(1918128707);
      curves[1] = buildCurve(1733579331);
      curves[2] = buildCurve(1649693251);
      // A matrix that cannot be inverted makes the profile unusable, so DecodeException is thrown.
      if (!ColorUtil.invert3x3(matrix))
      {
        throw new DecodeException();
      }
    }

    // Every curve is initialized here, including the new sampled curves returned by buildCurve.
    curves[0].init();
    curves[1].init();
    curves[2].init();
  }

  @Override
  public void transform(float[] value)
  {
    applyPreCurves(value);

    if (isForward())
    {
      float r = curves[0].evaluate(value[0]);
      float g = curves[1].evaluate(value[1]);
      float b = curves[2].evaluate(value[2]);

      // Example: if each curve evaluates 1 to 1, a white input gives X equal to the sum of the
      // red, green and blue X values before labForward.
      value[0] = LabMath.labForward((matrix[0] * r) + (matrix[1] * g) + (matrix[2] * b));
      value[1] = LabMath.labForward((matrix[3] * r) + (matrix[4] * g) + (matrix[5] * b));
      value[2] = LabMath.labForward((matrix[6] * r) + (matrix[7] * g) + (matrix[8] * b));
    }
    else
    {
      float colX = LabMath.labInverse(value[0]);
      float colY = LabMath.labInverse(value[1]);
      float colZ = LabMath.labInverse(value[2]);

      // Matrix results are clamped to 0..1 before the sampled inverse curves evaluate them.
      value[0] = curves[0].evaluate(ColorUtil.clamp01((matrix[0] * colX) + (matrix[1] * colY) + (matrix[2] * colZ)));
      value[1] = curves[1].evaluate(ColorUtil.clamp01((matrix[3] * colX) + (matrix[4] * colY) + (matrix[5] * colZ)));
      value[2] = curves[2].evaluate(ColorUtil.clamp01((matrix[6] * colX) + (matrix[7] * colY) + (matrix[8] * colZ)));
    }

    applyPostCurves(value);
  }
}
