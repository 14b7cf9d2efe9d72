/*
 * Affine image transform that works on any BufferedImage layout, for sources the standard
 * AffineTransformOp cannot take. Every target pixel centre is mapped back through the inverse
 * transform into the source and sampled there: nearest neighbour for
 * AffineTransformOp.TYPE_NEAREST_NEIGHBOR, bilinear for the other interpolation types. Target
 * pixels that map outside the source stay transparent.
 */
package image.transform;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;

public class DictLookup
{
    private final AffineTransform transform;
    private final int interpolationType;

    public DictLookup(AffineTransform transform, int interpolationType)
    {
        this.transform = new AffineTransform(transform);
        this.interpolationType = interpolationType;
    }

    /**
     * Without a target, a new ARGB image is made that reaches from the origin to the far corner
     * of the transformed source bounds, as AffineTransformOp sizes its own.
     */
    public BufferedImage filter(BufferedImage src, BufferedImage dest)
    {
        AffineTransform inverse;
        try {
            inverse = this.transform.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new ImagingOpException("Unable to invert transform " + this.transform);
        }

        if (dest == null) {
            Rectangle2D bounds = this.transform
                    .createTransformedShape(new Rectangle(0, 0, src.getWidth(), src.getHeight()))
                    .getBounds2D();
            int width = Math.max(1, (int) Math.ceil(bounds.getMaxX()));
            int height = Math.max(1, (int) Math.ceil(bounds.getMaxY()));
            dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        boolean nearest = this.interpolationType == AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
        Point2D.Double point = new Point2D.Double();
        for (int y = 0; y < dest.getHeight(); y++) {
            for (int x = 0; x < dest.getWidth(); x++) {
                point.setLocation(x + 0.5, y + 0.5);
                inverse.transform(point, point);
                int argb = nearest ? sampleNearest(src, point.x, point.y) : sampleBilinear(src, point.x, point.y);
                if (argb != 0) {
                    dest.setRGB(x, y, argb);
                }
            }
        }
        return dest;
    }

    private static int sampleNearest(BufferedImage src, double x, double y)
    {
        int column = (int) Math.floor(x);
        int row = (int) Math.floor(y);
        if (column < 0 || row < 0 || column >= src.getWidth() || row >= src.getHeight()) {
            return 0;
        }
        return src.getRGB(column, row);
    }

    /**
     * Weighs the four source pixels around the point; the ones outside the source count as
     * transparent.
     */
    private static int sampleBilinear(BufferedImage src, double x, double y)
    {
        double fx = x - 0.5;
        double fy = y - 0.5;
        int left = (int) Math.floor(fx);
        int top = (int) Math.floor(fy);
        if (left < -1 || top < -1 || left >= src.getWidth() || top >= src.getHeight()) {
            return 0;
        }
        double dx = fx - left;
        double dy = fy - top;
        double[] sums = new double[4];
        accumulate(src, left, top, (1 - dx) * (1 - dy), sums);
        accumulate(src, left + 1, top, dx * (1 - dy), sums);
        accumulate(src, left, top + 1, (1 - dx) * dy, sums);
        accumulate(src, left + 1, top + 1, dx * dy, sums);
        int alpha = (int) Math.round(sums[0]);
        if (alpha <= 0) {
            return 0;
        }
        // Colours are summed premultiplied and divided by the alpha again, so transparent
        // neighbours do not darken the edge.
        int red = clamp(sums[1] * 255 / sums[0]);
        int green = clamp(sums[2] * 255 / sums[0]);
        int blue = clamp(sums[3] * 255 / sums[0]);
        return clamp(alpha) << 24 | red << 16 | green << 8 | blue;
    }

    private static void accumulate(BufferedImage src, int column, int row, double weight, double[] sums)
    {
        if (column < 0 || row < 0 || column >= src.getWidth() || row >= src.getHeight() || weight == 0) {
            return;
        }
        int argb = src.getRGB(column, row);
        double alpha = (argb >>> 24) * weight;
        sums[0] += alpha;
        sums[1] += ((argb >> 16) & 0xff) * alpha / 255;
        sums[2] += ((argb >> 8) & 0xff) * alpha / 255;
        sums[3] += (argb & 0xff) * alpha / 255;
    }

    private static int clamp(double value)
    {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
