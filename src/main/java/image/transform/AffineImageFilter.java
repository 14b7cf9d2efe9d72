/*
 * Applies an affine transform to an image through the standard AffineTransformOp, falling back to
 * a DictLookup built from the same transform and interpolation type.
 */
package image.transform;

import image.colormodel.BufferedImageFactory;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class AffineImageFilter
{
    private AffineTransformOp transformOp;
    private DictLookup fallback;


	public AffineImageFilter(AffineTransform xform, int interpolationType)
	{
        this.transformOp = new AffineTransformOp(xform, interpolationType);
        this.fallback = new DictLookup(xform, interpolationType);
    }


	public BufferedImage filter(BufferedImage src, BufferedImage dest)
	{
        // Flagged sources skip the standard op, and any Throwable it raises also falls through to
        // the fallback.
        if (!BufferedImageFactory.isBgra(src))
            try {
                return this.transformOp.filter(src, dest);
            } catch (Throwable x) {
            }
        return this.fallback.filter(src, dest);
    }
}
