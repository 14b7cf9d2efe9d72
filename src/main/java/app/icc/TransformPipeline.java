/*
 * Builds a IccTransform colour transform from an integer type code. An instance is the range
 * stage of a LUT transform: apply brings every float sample into the range 0 to 1.
 */
package app.icc;

import app.array2.MessageFormat;
import app.tonecurve.TagBase;
import icc.transform.ColorUtil;
import psd.error.NotSupportedException;

class TransformPipeline {

    public TransformPipeline() {
    }

    /**
     * Creates a transform from the type and the two tags.
     * 
     * @param type
     *        the transform type.
     * @param tagA
     *        the first tag.
     * @param tagB
     *        the second tag, may be null.
     * 
     * @return IccTransform
     */
    public static IccTransform
    createTransform(final int type, final TagBase tagA, final TagBase tagB) {
        IccTransform transform = null;

        switch (type) {
            case 0:
                transform = new MatrixTrcTransform();
                break;

            // Codes 1 and 2 both build a LutTransform, and tagB only decides whether it adds an
            // extra pipeline stage.
            case 1:
            case 2:
                transform = new LutTransform(tagA, tagB);
                break;

            case 6:
                transform = new WhitePointTransform();
                break;

            default:
                throw new NotSupportedException(
                        MessageFormat.formatInvariant("Not supported transformation type: {0}", type));
        }

        return transform;
    }

    /** Clamps each sample of s to [0, 1] in place. */
    public void apply(final float[] s) {
        for (int i = 0; i < s.length; i++) {
            s[i] = ColorUtil.clamp01(s[i]);
        }
    }
}
