/*
 * Applies a 3x3 color matrix with an optional added offset to a three-channel color in place,
 * clamping inputs and outputs to 0..1.
 */
package app.color.clut;

import icc.transform.ColorUtil;
import psd.error.ArgumentException;

public class ColorMatrix
{
    private float[] matrix;

    public ColorMatrix(float[] data)
    {
        if (!(data.length == 12 || data.length == 9))
        {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }

        // The array is kept by reference, so later changes by the caller alter the transform.
        matrix = data;
    }

    // 3x3 matrix product, plus an offset vector when 12 elements are given
    public void transform(float[] color)
    {
        float r, g, b, ro, go, bo;

        r = ColorUtil.clamp01(color[0]);
        g = ColorUtil.clamp01(color[1]);
        b = ColorUtil.clamp01(color[2]);

        // Row-major: elements 0-2 give the first output, 3-5 the second, 6-8 the third.
        ro = (r * matrix[0] + g * matrix[1] + b * matrix[2]);
        go = (r * matrix[3] + g * matrix[4] + b * matrix[5]);
        bo = (r * matrix[6] + g * matrix[7] + b * matrix[8]);

        if (matrix.length == 12)
        {
            ro += matrix[9];

            go += matrix[10];

            bo += matrix[11];

        }

        color[0] = ColorUtil.clamp01(ro);
        color[1] = ColorUtil.clamp01(go);
        color[2] = ColorUtil.clamp01(bo);
    }
}
