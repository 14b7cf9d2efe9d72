/*
 * Static helpers for 2D transforms: moving points in place through an AffineTransform, tolerance
 * tests near zero and one, an identity test, conversion of a Transform2D to a 3x3 matrix, and
 * splitting its 2x2 linear part into signed axis lengths and an angle. basisOf hands the first
 * four matrix values to resolveAxes, which tries sign choices for the row lengths and checks each
 * with isValidBasis. A three-element result marks failure, and basisOf then retries once with the
 * off-diagonal terms swapped. angleOf drops the translation, builds a matrix with toMatrix and
 * reads the third component that DictLookup returns.
 */
package app.geom.transform;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import app.geom.path.Transform2D;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

/// <summary>
/// Provides utility functions for transforms
/// </summary>

public class TransformUtils
{
    /**
     * One shared tolerance for isNearlyEqual, isNearZero and isNearOne; every bound built from it
     * is inclusive.
     */
    private static final float EPSILON = 0.0001f;

    private static boolean isNearlyEqual(float value1, float value2, float epsilon)
    {
        // Builds an inclusive window around value2, so with value2 = 1 anything from 0.9999 to
        // 1.0001 passes; a NaN on either side fails, because NaN comparisons are false.
        float lower = value2 - epsilon;
        float upper = value2 + epsilon;
        return (value1 >= lower && value1 <= upper);
    }

    /// <summary>
    /// Transforms an array of points by a transform
    /// </summary>
    /// <param name="transform">Transform to apply</param>
    /// <param name="pts">Points to be transformed</param>

    public static void transformPoints(AffineTransform transform, Point2D[] pts)
    {
        // The array must be non-null and non-empty, and each element and the transform must be
        // non-null, or the calls below throw.
        if (pts == null)
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        if (pts.length <= 0)
            throw new ArgumentException("Argument 'pts' is invalid");

        // A single double-precision scratch point is reused, so every element is transformed in
        // double precision whatever its Point2D subtype, and the result is written back into the
        // same element.
        Point2D.Double location = new Point2D.Double();
        for (Point2D pt : pts)
        {
            location.setLocation(pt.getX(), pt.getY());
            transform.transform(location, location);
            pt.setLocation(location.getX(), location.getY());
        }
    }

    /// <summary>
    /// Determines whether the component is near zero with a tolerance of .0001
    /// </summary>
    /// <param name="component">The component.</param>
    /// <returns>
    ///   <c>true</c> if the specified component is near zero; otherwise, <c>false</c>.
    /// </returns>

    public static boolean isNearZero(double component)
    {
        // The float tolerance is widened to double before the comparison, so the bounds are the
        // float value of 0.0001, not the exact decimal.
        return component >= -EPSILON && component <= EPSILON;
    }

    /// <summary>
    /// Finds signed axis lengths of the 2x2 matrix that form a valid basis
    /// </summary>
    /// <param name="m">The 2x2 matrix as { m0, m1, m2, m3 }</param>
    /// <returns>Two axis lengths, or three values when no valid basis is found</returns>
    private static float[] resolveAxes(float[] m)
    {
        // No off-diagonal terms: the diagonal already holds the axis lengths.
        if (m[1] == 0 && m[2] == 0)
        {
            // A pure scale keeps its signs as they are: scale(2, -3) gives {2, -3}.
            return new float[] { m[0], m[3] };
        }

        // Axis lengths, first tried with the signs of the diagonal terms.
        float X = (float)Math.sqrt((m[0] * m[0]) + (m[1] * m[1]));
        float Y = (float)Math.sqrt((m[2] * m[2]) + (m[3] * m[3]));
        float detSignX = Math.signum(m[0]);
        float detSignY = Math.signum(m[3]);
        // This first guess only applies when both diagonal terms are nonzero; in the rotation
        // example m0 is 0, so the search below decides, and (1, 1) passes isValidBasis.
        if (detSignY != 0 && detSignX != 0)
        {
            float[] test = new float[] { X * detSignX, Y * detSignY };
            if (isValidBasis(test[0], test[1], m))
                return test;
        }

        // Otherwise try each sign combination in turn.
        if (isValidBasis(X, Y, m))
            return new float[] { X, Y };
        if (isValidBasis(-X, Y, m))
            return new float[] { -X, Y };
        if (isValidBasis(X, -Y, m))
            return new float[] { X, -Y };
        if (isValidBasis(-X, -Y, m))
            return new float[] { -X, -Y };

        // No valid basis: the third element marks the failure.
        return new float[] { m[0], m[3], 0.0f };
    }

    /// <summary>
    /// Produce a pair of axis lengths describing the supplied transform
    /// </summary>
    /// <param name="me">me</param>
    /// <returns>Two axis lengths, or three values when no valid basis is found</returns>

    public static float[] basisOf(Transform2D me)
    {
        // getMatrix must return at least four values here, and six for toMatrix, which reads the
        // translation too.
        float[] m = me.getMatrix();

        // Use orthogonality as a test of the correct basis vectors.
        float[] basis = resolveAxes(new float[] { m[0], m[1], m[2], m[3] });
        // Length two means resolveAxes found a basis.
        if (basis.length == 2)
            return basis;

        // Retry with the off-diagonal terms swapped.
        return resolveAxes(new float[] { m[0], m[2], m[1], m[3] });
    }

    /// <summary>
    /// Third decomposed component of the transform's linear part
    /// </summary>
    /// <param name="me">me</param>
    /// <returns>The third component of the decomposition</returns>

    public static float angleOf(Transform2D me)
    {
        float[] value = me.getMatrix();
        // Translation is set to zero so that only the linear part reaches the decomposition.
        var mToDeriveBasisFrom = new Transform2D(value[0], value[1], value[2], value[3], 0, 0);
        var angles = new DictLookup(toMatrix(mToDeriveBasisFrom)).getComponents();
        // Index 2 of the components array is the value returned; it is narrowed from double to
        // float.
        return (float)angles[2];
    }

    /// <summary>
    /// Converts the transform to a 3x3 matrix
    /// </summary>
    /// <param name="me">me</param>
    /// <returns>3x3 matrix of the transform</returns>

    public static CodePageEncoding toMatrix(Transform2D me)
    {
        float[] value = me.getMatrix();
        // Row-major layout: the linear terms fill the top-left 2x2 block, the translation fills
        // the last row, and the corner is 1.
        return new CodePageEncoding(new double[][] {
            { value[0], value[1], 0 },
            { value[2], value[3], 0 },
            { value[4], value[5], 1 } });
    }

    private static boolean isValidBasis(float x, float y, float[] m)
    {
        // tm reorders the values as {m3, m2, m0, m1}. The "== 0 ? 0" turns a negative zero into a
        // positive zero, so the division and signum below see only one kind of zero.
        var tm = new float[] {
            m[3] == 0 ? 0 : m[3],
            m[2] == 0 ? 0 : m[2],
            m[0] == 0 ? 0 : m[0],
            m[1] == 0 ? 0 : m[1]
        };
        // For the rotation example with x = y = 1, tm becomes {0, -1, 0, 1}. A zero length turns a
        // term into NaN or infinity; a NaN makes the nearly-equal test below fail.
        tm[0] /= y;
        tm[1] /= y;
        tm[2] /= x;
        tm[3] /= x;

        // The normalized diagonal terms must match and the off-diagonal
        // terms must be opposite.
        if (!isNearlyEqual(tm[0], tm[2], EPSILON))
            return false;
        // In the example, -1 and -(1) match.
        if (!isNearlyEqual(tm[1], -tm[3], EPSILON))
            return false;

        // The off-diagonal terms must differ in sign.
        float psi = Math.signum(tm[1]) - Math.signum(tm[3]);
        // psi is zero when both off-diagonal terms have the same sign, including both zero; in the
        // example it is -1 - 1 = -2, so the basis is accepted.
        if (psi == 0)
            return false;

        return true;
    }

    /// <summary>
    /// Determines whether the component is near one with a tolerance of .0001
    /// </summary>
    /// <param name="component">The component.</param>
    /// <returns>
    ///   <c>true</c> if the specified component is near one; otherwise, <c>false</c>.
    /// </returns>

    public static boolean isNearOne(double component)
    {
        float one = 1.0f;
        // The float bounds are widened to double, the same as in isNearZero.
        return component >= one - EPSILON && component <= one + EPSILON;
    }

    /// <summary>
    /// Returns an indication as to whether the transform is an identity matrix.
    /// </summary>
    /// <param name="M">Transform to examine</param>
    /// <returns>True if the transform is an identity matrix, false otherwise</returns>

    public static boolean isAffineIdentity(Transform2D M)
    {
        if (M == null)
        {
            // A null transform counts as the identity.
            return true;
        }

        float[] values = M.getMatrix();
        // Indices 4 and 5 are the translation, so any translation beyond the tolerance makes the
        // result false.
        return (
                 isNearOne(values[0]) &&
                 isNearZero(values[1]) &&
                 isNearZero(values[2]) &&
                 isNearOne(values[3]) &&
                 isNearZero(values[4]) &&
                 isNearZero(values[5])
                 );
    }
}
