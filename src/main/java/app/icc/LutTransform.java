/*
 * Runs a float sample through curve sets, a lookup stage and a matrix stage held by a CurveHolder
 * taken from tagA. The order of the stages depends on direction (isUseSizeA), on the kind of
 * holder and on which parts are present. The constructor only converts the tag and, when tagB is
 * given, adds a TransformPipeline stage. initialize must run before transform, since it fetches
 * and prepares the three curve arrays and the matrix offsets. A null part makes its stage a no-op,
 * and every curve pass is bounded by a channel count.
 */
package app.icc;

import app.color.clut.Clut;
import app.color.clut.ColorMatrix;
import app.tonecurve.CurveFunction;
import app.tonecurve.CurveHolder;
import app.tonecurve.CurveSetTag;
import app.tonecurve.LinearCurveTag;
import app.tonecurve.TagBase;
import app.arrays.TypeUtil;
import chunk.ChunkLoader;
import icc.transform.ColorUtil;

final class LutTransform extends IccTransform {

    /**
     * initialize rejects a null value with ChunkLoader, and transform and isLegacy dereference it
     * without checking.
     */
    private CurveHolder lutData;

    /**
     * This stays null unless a second tag was given; when set, it runs right after the pre curves
     * and before any LUT stage, in both directions.
     */
    private TransformPipeline matrixStage = null;
    /**
     * initialize fills these three from getInputsA, getOutputs and getInputsB in that order. They
     * stay null until then, and also when the holder lacks that set, which transform treats as an
     * absent stage.
     */
    private CurveFunction[] inputCurves;
    private CurveFunction[] clutCurves;
    private CurveFunction[] outputCurves;

    public LutTransform(final TagBase tagA, final TagBase tagB) {
        this.lutData = TypeUtil.applyStyleName(tagA, CurveHolder.class);

        this.inputCurves = null;
        this.clutCurves = null;
        this.outputCurves = null;

        // Extra stage when a second tag is passed in
        if (tagB != null) {
            this.matrixStage = new TransformPipeline();
        }
    }

    /**
     * Applies the Clut from getCurveCache in place, so callers can pass null without checking.
     */
    private static void applyMatrix(final float[] s, final Clut clutCurve) {
        if (clutCurve != null) {
            clutCurve.interpolate(s);
        }
    }

    /**
     * Calls profile on every curve and returns the same array, so the fields are assigned and
     * prepared in one step. A null array comes back as null, but a null element would throw
     * NullPointerException.
     */
    private static CurveFunction[] initCurves(final CurveFunction[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; i++) {
                curves[i].init();
            }
        }

        return curves;
    }

    /**
     * Updates at most count channels, further capped by the number of curves and the sample
     * length, and passes each result through ColorUtil.clamp01. For example, with count 4, three
     * curves and s of length 4, s[0..2] are updated and s[3] is left as it was.
     */
    private static void applyCurves(final float[] s, final CurveFunction[] curves, final int count) {
        if (curves != null) {
            final int n = Math.min(count, Math.min(curves.length, s.length));
            for (int i = 0; i < n; i++) {
                s[i] = ColorUtil.clamp01(curves[i].evaluate(s[i]));
            }
        }
    }

    private static void applyClut(final float[] s, final ColorMatrix clutStage) {
        if (clutStage != null) {
            clutStage.transform(s);
        }
    }

    @Override
    public final void initialize() {
        super.initialize();

        if (this.lutData == null) {
            throw new ChunkLoader();
        }

        this.inputCurves = initCurves(this.lutData.getInputsA());
        this.clutCurves = initCurves(this.lutData.getOutputs());
        this.outputCurves = initCurves(this.lutData.getInputsB());

        // The matrix stage's offsets are computed here, once, before any transform call, and only
        // when that stage exists.
        if (this.lutData.getCurveCache() != null) {
            this.lutData.getCurveCache().computeOffsets();
        }
    }

    @Override
    public final void transform(final float[] s) {
        applyPreCurves(s);

        if (this.matrixStage != null) {
            this.matrixStage.apply(s);
        }

        if (this.lutData.isUseSizeA()) {
            // A To B
            if (TypeUtil.isInstanceOf(this.lutData, LinearCurveTag.class) || TypeUtil.isInstanceOf(this.lutData, CurveSetTag.class)) {
                applyClut(s, this.lutData.getLutCache());
                // The mask keeps the low eight bits, so a stored -1 counts as 255 channels, which
                // applyCurves then caps.
                applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                applyMatrix(s, this.lutData.getCurveCache());

                applyCurves(s, this.inputCurves, this.lutData.getSizeB() & 0xff);
            } else {
                // Inside this branch sizeB is above 3, so the equality tests below can hold only
                // through outputCurves.length == 3.
                if ((this.lutData.getSizeB() & 0xff) > 3) {
                    // When all five parts are present, the chain is: clutCurves, the optional
                    // lookup, outputCurves (both over sizeA), the matrix stage, then inputCurves
                    // over sizeB.
                    if (this.clutCurves != null && this.lutData.getLutCache() != null && this.outputCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.outputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.inputCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.inputCurves, this.lutData.getSizeB() & 0xff);
                    }
                } else {
                    // With three or fewer B channels, the same two chains are tried first,
                    // followed by two shorter fallbacks.
                    if ((this.clutCurves != null) && this.lutData.getLutCache() != null && this.outputCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.outputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.inputCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.inputCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getLutCache() != null && this.outputCurves != null) {
                        applyCurves(s, this.clutCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.outputCurves, this.lutData.getSizeB() & 0xff);
                    } else {
                        // As a last resort only clutCurves run, over sizeB; if they are absent,
                        // only the pre and post curves touch the sample.
                        if (this.clutCurves != null) {
                            applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                        }
                    }
                }
            }
        } else {
            // B To A
            if (TypeUtil.isInstanceOf(this.lutData, LinearCurveTag.class) || TypeUtil.isInstanceOf(this.lutData, CurveSetTag.class)) {
                // This mirrors the fixed A-to-B order with the curve sets swapped: inputCurves run
                // over sizeA before the matrix stage, and clutCurves over sizeB after it.
                applyClut(s, this.lutData.getLutCache());
                applyCurves(s, this.inputCurves, this.lutData.getSizeA() & 0xff);

                applyMatrix(s, this.lutData.getCurveCache());

                applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
            } else {
                // The split here is on sizeA rather than sizeB. Both halves start with the same
                // two chains, and only the smaller-size half adds fallbacks.
                if ((this.lutData.getSizeA() & 0xff) > 3) {
                    if ((this.clutCurves != null) && this.lutData.getLutCache() != null && this.outputCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        // This is the reverse five-part chain: inputCurves over sizeA, the matrix
                        // stage, outputCurves over sizeA, the optional lookup, then clutCurves
                        // over sizeB.
                        applyCurves(s, this.inputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.outputCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.inputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                    }
                } else {
                    if (this.clutCurves != null && this.lutData.getLutCache() != null && this.outputCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.inputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.outputCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getCurveCache() != null && this.inputCurves != null) {
                        applyCurves(s, this.inputCurves, this.lutData.getSizeA() & 0xff);

                        applyMatrix(s, this.lutData.getCurveCache());

                        applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                    } else if (this.clutCurves != null && this.lutData.getLutCache() != null && this.outputCurves != null) {
                        // In this fallback outputCurves use sizeA, whereas the matching A-to-B
                        // fallback bounded them by sizeB.
                        applyCurves(s, this.outputCurves, this.lutData.getSizeA() & 0xff);

                        // CLUT only with 3 B components or exactly 3 output curves
                        if ((this.lutData.getSizeB() & 0xff) == 3 || this.outputCurves.length == 3) {
                            applyClut(s, this.lutData.getLutCache());
                        }

                        applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                    } else {
                        if (this.clutCurves != null) {
                            applyCurves(s, this.clutCurves, this.lutData.getSizeB() & 0xff);
                        }
                    }
                }
            }
        }

        // Post curves run on every path, even when no LUT stage was applied.
        applyPostCurves(s);
    }

    /**
     * Reports the holder's isSpecial flag. This needs a non-null lutData, which only initialize
     * checks.
     */
    @Override
    public final boolean isLegacy() {
        return this.lutData.isSpecial();
    }
}
