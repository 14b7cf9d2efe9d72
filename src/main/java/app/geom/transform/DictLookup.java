/*
 * Splits the rotation held in a 3x3 matrix that maps row vectors into angles about the x, y and z
 * axes, in radians. getComponents returns them in that order. For a plane transform, whose third
 * column is (0, 0, 1), the x and y angles are 0 and the z angle is the turn of the first axis,
 * atan2(m01, m00): a rotation by 30 degrees gives 30 degrees in radians there.
 */
package app.geom.transform;

public final class DictLookup
{
    private final double[] components;

    public DictLookup(CodePageEncoding matrix)
    {
        // The sine of the y angle, kept within [-1, 1] against rounding.
        double sinY = Math.max(-1.0, Math.min(1.0, -matrix.get(0, 2)));
        double angleY = Math.asin(sinY);
        double angleX;
        double angleZ;
        if (Math.abs(sinY) < 1.0 - 1e-12)
        {
            angleX = Math.atan2(matrix.get(1, 2), matrix.get(2, 2));
            angleZ = Math.atan2(matrix.get(0, 1), matrix.get(0, 0));
        }
        else
        {
            // With the y angle at a quarter turn the x and z angles act alike, so x is taken as 0
            // and the whole turn goes to z.
            angleX = 0.0;
            angleZ = Math.atan2(-matrix.get(1, 0), matrix.get(1, 1));
        }
        this.components = new double[] { angleX, angleY, angleZ };
    }

    /**
     * A copy, so changing it leaves this decomposition as it was.
     */
    public double[] getComponents()
    {
        return this.components.clone();
    }
}
