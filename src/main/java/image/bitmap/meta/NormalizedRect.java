/*
 * Holds four fractional insets, one per edge, and applies them to rectangles. Positive insets
 * shrink a rectangle by a fraction of its width or height, and mirrorRect reads negative ones as
 * outward padding. decode crops an image to the area left after clamping the insets. The static
 * hash helpers fold the insets into a content hash only when at least one inset is positive.
 */
package image.bitmap.meta;

import app.array2.MathOps;
import app.canvas.FloatRect;
import app.canvas.IntRect;
import app.raster.Base64Codec;
import app.raster.DoubleRounder;
import canvas.model.ByteUtils;
import java.util.Arrays;

public class NormalizedRect {
     private final double left, right, top, bottom;
    public NormalizedRect (double left, double right, double top, double bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public static int computeHash(byte[] imageData, NormalizedRect normalizedRect)
    {
        int h = Arrays.hashCode(imageData);
        // Non-positive insets leave the byte hash alone, so all-zero or purely negative insets
        // hash the same as a null rect.
        if(normalizedRect != null && normalizedRect.isPositive())
            h ^= normalizedRect.hashCode();
        return h;
    }

    public static int computeCombinedHash(byte[] data, NormalizedRect rect, ColorPair pair)
    {
        int h = computeHash(data, rect);

        // The multiply binds tighter than ^, so the rect hash is scaled by 397 before the pair
        // hash is mixed in. A null pair returns the rect hash unchanged.
        if(pair != null)
            h = h * 397 ^ pair.hashCode();
        return h;
    }

    public static boolean isNullOrEmpty(NormalizedRect rect)
    {
        return rect == null || rect.isZero();
    }

    public Base64Codec decode(byte[] image)
    {
        Base64Codec info = new Base64Codec(image);
        try
        {
            IntRect imageRect = new IntRect(0, 0, info.getWidth(),info.getHeight());
            imageRect = clampRect(imageRect);
            return info.crop(imageRect);
        }
        finally
        {
            // Disposal runs even when measuring or cropping throws.
            info.dispose();
        }
    }

    public double getRight()
    {
        return right;
    }

    public FloatRect cropRect(FloatRect rect)
    {
        double minX = rect.getMinX() + rect.getWidth() * left;
        // right is measured inward from the right edge. For width 200, left 0.1 and right 0.25,
        // minX = min + 20 and maxX = min + 150.
        double maxX = rect.getMinX() + rect.getWidth() * (1.0 - right);
        double minY = rect.getMinY() + rect.getHeight() * top;
        double maxY = rect.getMinY() + rect.getHeight() * (1.0 - bottom);
        return FloatRect.fromCorners((float)minX, (float)minY, (float)maxX, (float)maxY);
    }

    public IntRect clampRect(IntRect rect)
    {
        // Negative insets count as zero here, so the result never reaches past the input. For
        // width 100, left -0.2 and right 0.3, minX = min + 0 and maxX = min + 70.
        double minX = rect.getMinX() + rect.getWidth() * MathOps.maxDouble(0, left);
        double maxX = rect.getMinX() + rect.getWidth() * (1.0 - MathOps.maxDouble(0, right));
        double minY = rect.getMinY() + rect.getHeight() * MathOps.maxDouble(0, top);
        double maxY = rect.getMinY() + rect.getHeight() * (1.0 - MathOps.maxDouble(0, bottom));
        return IntRect
        .fromCorners(ByteUtils.roundToInt(minX), ByteUtils.roundToInt(minY),
                     ByteUtils.roundToInt(maxX), ByteUtils.roundToInt(maxY));
    }

    public FloatRect mirrorRect(FloatRect rect)
    {
        // This is the factor by which the padded size exceeds the original. Insets left -0.25 and
        // right -0.25 sum to -0.5, so cX = 1 / 1.5.
        double cX = 1 / (1 - MathOps.minDouble(0, left + right));
        double cY = 1 / (1 - MathOps.minDouble(0, top + bottom));
        // Only negative insets contribute, as positive magnitudes. With the values above, leftX =
        // rightX = 0.25, so minX = min + width/6 and maxX = min + width*5/6, which places the
        // original inside the padded area.
        double leftX = -MathOps.minDouble(0, left);
        double rightX = -MathOps.minDouble(0, right);
        double topY = -MathOps.minDouble(0, top);
        double bottomY = -MathOps.minDouble(0, bottom);

        double minX = rect.getMinX() + rect.getWidth() * leftX * cX;
        double maxX = rect.getMinX() + rect.getWidth() * (1 - rightX * cX);
        double minY = rect.getMinY() + rect.getHeight() * topY * cY;
        double maxY = rect.getMinY() + rect.getHeight() * (1 - bottomY * cY);
        return FloatRect.fromCorners((float)minX, (float)minY,(float)maxX, (float)maxY);
    }

    public double getTop()
    {
        return top;
    }

    /**
     * A rect whose insets are all negative or zero, with at least one negative, is neither
     * positive nor zero.
     */
    public boolean isPositive()
    {
        return left > 0 || right > 0 || top > 0 || bottom > 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof  NormalizedRect))
            return false;
        NormalizedRect that = (NormalizedRect)o;

        // The comparison uses ==, so NaN insets never match and 0.0 matches -0.0.
        return that.bottom == bottom && that.left == left && that.right == right && that.top == top;
    }

    @Override
    public int hashCode()
    {
        // Shifts bind tighter than ^, so each converted inset is shifted on its own before the
        // four are XORed.
        return DoubleRounder.roundToInt(left) >> 1 ^ DoubleRounder.roundToInt(right) << 3 ^ DoubleRounder.roundToInt(top) << 1 ^ DoubleRounder.roundToInt(bottom) >> 3;
    }

    public double getBottom()
    {
        return bottom;
    }

    public boolean isZero()
    {
        return left == 0 && right == 0 && top == 0 && bottom == 0;
    }

    public double getLeft()
    {
        return left;
    }
}
