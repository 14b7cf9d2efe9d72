/*
 * Builds a IccTransform colour transform from an integer type code, and each instance holds a
 * RangeChecker filter wrapped around a LockProvider so that float samples can be run through it.
 * createTransform is static and does not use that filter. apply needs a constructed instance,
 * because only the constructor sets up the two fields.
 */
package app.icc;

import app.array2.MessageFormat;
import app.tonecurve.TagBase;
import codec.pixel.filter.FilterRunner;
import codec.pixel.filter.LockProvider;
import codec.pixel.filter.RangeChecker;
import codec.pixel.filter.SampleOps;
import psd.error.NotSupportedException;

class TransformPipeline {

    private SampleOps pipeline = null;
    private FilterRunner transformInfo = null;

    public TransformPipeline() {
        this.transformInfo = new LockProvider();
        // The checker gets the same runner that is stored in transformInfo, so both fields refer
        // to one shared object.
        this.pipeline = new RangeChecker(this.transformInfo);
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

    /**
     * Applies the pipeline to s.
     * 
     * @param s
     *        the s.
     */
    public void apply(final float[] s) {
        this.pipeline.apply(s, null);
    }
}
