/*
 * Estimates the black point of an ICC profile and turns it into a scale used by apply. apply calls
 * computeBlackPoint each time and builds one factor from its second component. It writes that
 * factor into the first three device entries and derives the three result entries from it.
 * computeBlackPoint rejects two profile classes and rendering intent 3. For the non-forward
 * direction, on profiles with the 'B2A0' tag and one of three colour spaces, it samples lightness
 * 0 to 100 through a two-stage ColorTransform, fits a quadratic to the low end and takes its root.
 * In every other case it falls back to computeEndpoint. The profile and transform fields are only
 * read, never changed.
 */
package color.function;

import app.array2.MathOps;
import app.icc.IccTransform;
import chunk.ChunkReader;
import color.icc.profile.IccProfileReader;
import icc.transform.ColorTransform;
import icc.transform.ColorUtil;
import icc.transform.LabMath;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;

/**
 * Black point compensation computed from the black point of an ICC profile.
 */
public class BlackPointCompensation implements ColorFunction {

    /**
     * Profile.
     */
    private IccProfileReader profile;

    /**
     * Conversion transform form.
     */
    private IccTransform intent;

    /**
     * Creates a new black point compensation function.
     *
     * @param input  profile
     * @param output transform form
     */
    public BlackPointCompensation(final IccProfileReader input, final IccTransform output) {
        // Both fields are assigned before the null checks, but a null argument still throws, so no
        // instance with a null field is ever returned.
        this.profile = input;
        this.intent = output;
        if (input == null) {
            throw new ArgumentNullException("profile");
        }
        if (output == null) {
            throw new ArgumentNullException("form");
        }
    }

    /**
     * Decodes the values according to the profile's pcs.
     *
     * @param in in
     */
    private void convertToPcs(final float[] in) {
        // Only the two PCS values handled below change the array; any other PCS leaves it as it
        // is.
        switch ((int) this.profile.getHeader().pcs) {
            case 1281450528: // 'Lab '
                LabMath.decodeLab(in);
                break;
            case 1482250784: // 'XYZ '
                LabMath.decodeXyz(in, this.intent.getWhitePoint());
                LabMath.normalizeXyz(in);
                break;
        }
    }

    /**
     * Estimates the sum product of two arrays, taken to a given power.
     *
     * @param x x
     * @param y y
     * @param n n
     * @param k k
     * @param l l
     * @return the sum of x^k * y^l over the first n elements
     */
    private static float sumProduct(final float[] x, final float[] y, final int n, final int k, final int l) {
        float sumProduct = 0f;
        // A zero exponent skips the pow call for that array. When both are zero the method returns
        // n, and when only one is zero it sums powers of the other array alone. For x = {1, 2, 3},
        // n = 3, k = 2 and l = 0 the result is 1 + 4 + 9 = 14.
        if (k == 0 || l == 0) {
            if (k != 0) {
                for (int i = 0; i < n; i++) {
                    sumProduct += (float) MathOps.pow(x[i], k);
                }
            } else if (l != 0) {
                for (int i = 0; i < n; i++) {
                    sumProduct += (float) MathOps.pow(y[i], l);
                }
            } else {
                sumProduct = n;
            }
        } else {
            for (int i = 0; i < n; i++) {
                sumProduct += (float) (MathOps.pow(x[i], k) * MathOps.pow(y[i], l));
            }
        }
        return sumProduct;
    }

    /**
     * Runs a single transform.
     *
     * @param in             receives the transformed values
     * @param out            values to transform
     * @param includeAlphaIn includeAlphaIn
     * @param intent         rendering intent
     * @param csOut          color space of the transform
     */
    private void runTransform(final float[] in, final float[] out, final boolean includeAlphaIn, int intent,
                              long csOut) {
        // Each call builds a fresh single-stage transform. Mind the argument order: out is the
        // source and in receives the result.
        ColorTransform t = new ColorTransform(includeAlphaIn, csOut, 1061109567L);
        t.addProfileStage(this.profile, intent, false, false);
        t.convertFloat(out, in);
    }

    /**
     * Computes the endpoint for the given profile.
     *
     * @param ret ret
     */
    private void computeEndpoint(float[] ret) {
        // Sixteen zero-filled entries remain the input for colour spaces not matched by the switch
        // below.
        float[] profileIn = new float[16];

        // For this colour space and profile class, PCS zeros are first run through the profile
        // into a four-entry device value. That device value then becomes the input of the
        // transform after the branch.
        if (this.profile.getHeader().colorSpace == 0x434D594B &&
                this.profile.getHeader().deviceClass == 0x70727472) {
            boolean includeAlpha = !ColorUtil.isTriStimulusSpace(this.profile.getHeader().pcs);
            profileIn = new float[4];
            // The three entries are zeroed before decoding, so values the caller passed in are
            // discarded on this path.
            ret[2] = ret[1] = ret[0] = 0.0f;
            convertToPcs(ret);
            runTransform(profileIn, ret, includeAlpha, 0, this.profile.getHeader().pcs);
        } else {
            switch ((int) this.profile.getHeader().colorSpace) {
                case 1380401696: // 'RGB '
                    profileIn = new float[]{0f, 0f, 0f};
                    break;
                case 1196573017: // 'GRAY'
                    profileIn = new float[]{0f};
                    break;
                case 1129142603: // 'CMYK'
                    profileIn = new float[4];
                    // Every channel reported for this colour space is set to 1.0; any remaining
                    // entries stay 0.
                    int nComps = ColorUtil.channelCount(0x434D594B) & 0xFF;
                    for (int i = 0; i < nComps; i++) {
                        profileIn[i] = 1.0f;
                    }
                    break;
            }
        }
        // The device value chosen above is mapped through the profile with the transform's own
        // rendering intent into ret, overwriting its contents.
        runTransform(ret, profileIn, !ColorUtil.isTriStimulusSpace(this.profile.getHeader().colorSpace),
                this.intent.getRenderingIntent(), this.profile.getHeader().colorSpace);

        convertPcs(ret);

        // Chroma is set to zero for CMYK profiles
        if (this.profile.getHeader().colorSpace == 0x434D594B) {
            ret[1] = ret[2] = 0.0f;
        }
        // The first component is capped at 50: a value of 62 becomes 50, while 3.2 is kept.
        ret[0] = MathOps.minFloat(50.0f, ret[0]);
        LabMath.decodeXyz(ret, this.intent.getWhitePoint());
    }

    /**
     * Encodes the values according to the profile's pcs.
     *
     * @param in in
     */
    private void convertPcs(final float[] in) {
        switch ((int) this.profile.getHeader().pcs) {
            case 1281450528: // 'Lab '
                LabMath.encodeLab(in);
                break;
            case 1482250784: // 'XYZ '
                LabMath.encodeXyz(in);
                LabMath.encodeXyzWhite(in, this.intent.getWhitePoint());
                break;
        }
    }

    @Override
    public void apply(float[] device, float[] result) {

        // The black point is recomputed on every call; nothing caches it between calls.
        float[] blackPoint_pcs = computeBlackPoint();

        // common scale factor for all three components
        float f1AndF3 = (float) ((intent.isForward())
                ? 0.9965268999803811 / (1.0d - blackPoint_pcs[1])
                : (1.0d - blackPoint_pcs[1]) / 0.9965268999803811);

        // Whatever device held in its first three entries is overwritten, and both arrays need at
        // least three entries. With a second black point component of 0.5, the non-forward
        // direction gives a factor of 0.5 / 0.9965268999803811, about 0.5017, and result[1]
        // becomes about 0.4983.
        device[0] = device[1] = device[2] = f1AndF3;
        result[0] = (float) ((1.0d - device[0]) * 0.9642000198364258);
        result[1] = (float) (1.0d - device[1]);
        result[2] = (float) ((1.0d - device[2]) * 0.8248999714851379);
        LabMath.normalizeXyz(result);
    }

    /**
     * Compute black point.
     *
     * @return the computed black point.
     */
    public float[] computeBlackPoint() {
        // Rendering intent 3 and the two profile classes tested next are rejected with
        // NotSupportedException before any work is done.
        if (intent.getRenderingIntent() == 3)
            throw new NotSupportedException("Black point compensation not supported for absolute colorimetric");
        if (profile.getHeader().deviceClass == 0x6c696e6b ||
                profile.getHeader().deviceClass == 0x61627374) {
            throw new NotSupportedException("The LinkClass and AbstractClass profile classes are not supported");
        }

        float[] bp = new float[3];

        // Only the non-forward direction tries the sampled estimate; forward transforms go
        // straight to computeEndpoint at the end.
        if (!intent.isForward()) {
            int renderingIntent = intent.getRenderingIntent();
            float[] componentsOut = new float[3];
            float[] componentsIn = new float[3];

            {
                if (profile.getTag(0x42324130) != null) { // 'B2A0'
                    // Profiles that have the tag but another colour space also fall through to
                    // computeEndpoint.
                    if ((profile.getHeader().colorSpace == 0x434D594B) ||
                            (profile.getHeader().colorSpace == 0x52474220) ||
                            (profile.getHeader().colorSpace == 0x47524159)) {
                        // Chains two stages of the same profile, the first with the requested
                        // rendering intent and the second with intent 1. Its inputs and outputs
                        // pass through convertToPcs and convertPcs around each call.
                        ColorTransform t = new ColorTransform(
                                false,
                                profile.getHeader().pcs, 1061109567L);
                        t.addProfileStage(profile, renderingIntent, false, false);
                        t.addProfileStage(profile, 1, false, false);

                        // reference pcs values
                        float[] pcsCoordsIn = {0f, 0f, 0f};

                        if (renderingIntent == 1) {
                            computeEndpoint(pcsCoordsIn);
                            LabMath.encodeXyzWhite(pcsCoordsIn, this.intent.getWhitePoint());
                        }

                        // L_min and L_max are the outputs for first components 0 and 100, the span
                        // later used to normalise every sample.
                        componentsIn[0] = 0f;
                        componentsIn[1] = pcsCoordsIn[1];
                        componentsIn[2] = pcsCoordsIn[2];
                        convertToPcs(componentsIn);
                        t.convertFloat(componentsIn, componentsOut);
                        convertPcs(componentsOut);
                        float L_min = componentsOut[0];

                        componentsIn[0] = 100f;
                        componentsIn[1] = pcsCoordsIn[1];
                        componentsIn[2] = pcsCoordsIn[2];
                        convertToPcs(componentsIn);
                        t.convertFloat(componentsIn, componentsOut);
                        convertPcs(componentsOut);
                        float L_max = componentsOut[0];

                        boolean goOutside = false;
                        // For intent 1 the flag starts true and is cleared by the first sample
                        // whose output lies above 20% of the span and more than 4 away from its
                        // input. With L_min 2 and L_max 98 the bar is 21.2, so an input of 30
                        // giving 36 clears it. The bound 100.1 makes 100 the last of 101 samples.
                        if (renderingIntent == 1) {
                            computeEndpoint(pcsCoordsIn);
                            LabMath.encodeXyzWhite(pcsCoordsIn, this.intent.getWhitePoint());

                            // stays set only if no sampled lightness leaves the expected range
                            goOutside = true;
                            for (float i = 0f; i < 100.1; i += 1f) {
                                componentsIn[0] = i;
                                componentsIn[1] = pcsCoordsIn[1];
                                componentsIn[2] = pcsCoordsIn[2];
                                convertToPcs(componentsIn);
                                t.convertFloat(componentsIn, componentsOut);
                                convertPcs(componentsOut);
                                if ((componentsOut[0] >
                                        (L_min + ((L_max - L_min) * 0.2D))) &&
                                        (MathOps.absFloat(
                                                componentsOut[0] - i) > 4)) {
                                    goOutside = false;
                                    break;
                                }
                            }
                        }

                        if (goOutside) {
                            bp[0] = pcsCoordsIn[0];
                            bp[1] = pcsCoordsIn[1];
                            bp[2] = pcsCoordsIn[2];
                            LabMath.decodeXyz(bp, this.intent.getWhitePoint());
                            return bp;
                        }

                        // Sample 101 points with lightness from 0 to 100 and
                        // normalize the resulting lightness.
                        float[] L_imap, L;
                        L_imap = new float[101]; //only contains integer values for all i values!
                        L = new float[101];

                        // Samples are kept when their normalised output lies in [0.03, 0.25),
                        // widened to [0.10, 0.50) for intent 1; the upper bound is exclusive.
                        float L_end_min = 0.03f;
                        float L_end_max = 0.25f;
                        if (renderingIntent == 1) {
                            L_end_min = 0.10f;
                            L_end_max = 0.50f;
                        }

                        for (int i = 0; i < 101; i++) {
                            L_imap[i] = i;
                            componentsIn[0] = L_imap[i];
                            componentsIn[1] = pcsCoordsIn[1];
                            componentsIn[2] = pcsCoordsIn[2];
                            convertToPcs(componentsIn);
                            t.convertFloat(componentsIn, componentsOut);
                            convertPcs(componentsOut);
                            float L_i = componentsOut[0];
                            // For example, L_min 2, L_max 98 and an output of 26 give (26 - 2) /
                            // 96 = 0.25, which the default range just excludes.
                            L[i] = (L_i - L_min) / (L_max - L_min);
                        }

                        // Keep only the points whose normalized lightness lies in range
                        int n = 0;
                        // Compaction happens in place and keeps the order; n never passes i, so no
                        // entry is overwritten before it is read.
                        for (int i = 0; i < 101; i++) {
                            if ((L[i] >= L_end_min) && (L[i] < L_end_max)) {
                                L_imap[n] = L_imap[i];
                                L[n] = L[i];
                                n++;
                            }
                        }
                        // With no sample in range the method throws instead of fitting.
                        if (n == 0)
                            throw new ChunkReader(
                                    "There should be at least one point in range.");
                        float L_m;
                        // Four or more points are least-squares fitted as L = a + b*x + c*x^2,
                        // where x is the input lightness; three or fewer points give 0. Row and
                        // column 0 of M stay unused, and the sums fill indices 1 to 3.
                        if (n > 3) {
                            // Least-squares fit of a quadratic, then its root
                            double[][] M = new double[4][4];
                            // M holds the normal-equation sums of x to the powers 0 to 4, and LS
                            // holds the sums of L, x*L and x^2*L, so the inverse of M applied to
                            // LS yields a, b and c.
                            M[1][1] = n;
                            M[1][2] = sumProduct(L_imap, L, n, 1, 0);
                            M[1][3] = sumProduct(L_imap, L, n, 2, 0);
                            M[2][1] = sumProduct(L_imap, L, n, 1, 0);
                            M[2][2] = sumProduct(L_imap, L, n, 2, 0);
                            M[2][3] = sumProduct(L_imap, L, n, 3, 0);
                            M[3][1] = sumProduct(L_imap, L, n, 2, 0);
                            M[3][2] = sumProduct(L_imap, L, n, 3, 0);
                            M[3][3] = sumProduct(L_imap, L, n, 4, 0);
                            M = ColorUtil.invertMatrix3x3(M);

                            double[] LS = new double[3];
                            LS[0] = sumProduct(L_imap, L, n, 0, 1);
                            LS[1] = sumProduct(L_imap, L, n, 1, 1);
                            LS[2] = sumProduct(L_imap, L, n, 2, 1);

                            double
                                    a = (M[1][1] * LS[0]) + (M[1][2] * LS[1]) +
                                    (M[1][3] * LS[2]),
                                    b =
                                            (M[2][1] * LS[0]) + (M[2][2] * LS[1]) +
                                                    (M[2][3] * LS[2]),
                                    c =
                                            (M[3][1] * LS[0]) + (M[3][2] * LS[1]) +
                                                    (M[3][3] * LS[2]);

                            // Takes the plus-sign root of c*x^2 + b*x + a = 0, the input where the
                            // fitted normalised output reaches zero. For a = -0.06, b = 0.01 and c
                            // = 0.0001 this gives (-0.01 + sqrt(0.000124)) / 0.0002, about 5.68.
                            L_m = (float) (((-1.0 * b) +
                                    MathOps.sqrt((b * b) - (4.0 * c * a))) /
                                    (c * 2.0));

                        } else
                            L_m = 0.0f;
                        bp[0] = L_m;
                        // A negative root is clamped to 0 before the fixed second and third
                        // components are added and the result is decoded with the white point.
                        if (bp[0] < 0.0D)
                            bp[0] = 0.0f;
                        bp[1] = pcsCoordsIn[1];
                        bp[2] = pcsCoordsIn[2];

                        LabMath.decodeXyz(bp, this.intent.getWhitePoint());
                        // This path returns here, so computeEndpoint below runs only when the
                        // sampled estimate was not attempted.
                        return bp;
                    }
                }
            }
        }

        // Fallback for forward transforms, for profiles without the tag and for other colour
        // spaces: the profile's mapped device black, as built by computeEndpoint.
        computeEndpoint(bp);
        return bp;
    }
}
